/*
 * Provides a contact form with name, email, mobile and message fields and sends it as an email
 * request over HTTP. On tapping send, the fields are checked in order. A message body is then
 * built, and the form's controls are disabled. ComposeUrl turns the recipient, subject and body
 * into query text, which Volley posts to a fixed endpoint. Either callback re-enables the form and
 * reports the result in a dialog.
 */
package com.zalvarex.smackfirebase.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.zalvarex.smackfirebase.R;
import com.zalvarex.smackfirebase.utils.ComposeUrl;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

public class HttpSendMail extends Fragment {
    public static final String TAG = "HttpSendMail";

    EditText naamField;
    EditText mailField;
    EditText mobielField;
    EditText berichtField;
    /**
     * Containers whose direct children are disabled while a request is in flight and re-enabled by
     * its callback.
     */
    private LinearLayout emailLayout;
    private LinearLayout messageLayout;


    public HttpSendMail() {
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {


        View rootView = inflater.inflate(R.layout.fragment_email, container, false);
        emailLayout = rootView.findViewById(R.id.emailLayout);
        messageLayout = rootView.findViewById(R.id.messageLayout);
        naamField = rootView.findViewById(R.id.editTextName);
        mailField = rootView.findViewById(R.id.editTextMail);
        mobielField = rootView.findViewById(R.id.editTextMobiel);
        berichtField = rootView.findViewById(R.id.editTextBericht);

        Button sendBtn = rootView.findViewById(R.id.buttonSend);
        sendBtn.setOnClickListener(btnClick);

        return rootView;
    }

    /**
     * The checks run in field order and stop at the first failure, so one click marks at most one
     * field with an error and sends nothing.
     */
    private View.OnClickListener btnClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            if (naamField.getText().toString().length() == 0)
                naamField.setError("Can't be empty!");
            else
            if (mailField.getText().toString().length() == 0)
                mailField.setError("Can't be empty!");
            else
            if (!(mobielField.getText().toString().length() == 8))
                mobielField.setError("8 characters are needed");
            else
            if (berichtField.getText().toString().length() == 0)
                berichtField.setError("Can't be empty!");
            else {
                // The body is four labelled lines separated by newlines, in the order name,
                // mobile, email, message.
                String emailStr = "Name : " + naamField.getText().toString() +
                        "\nMobile :" + mobielField.getText().toString() +
                        "\nEmail :" + mailField.getText().toString() +
                        "\nMessage :" + berichtField.getText().toString();
                // Disabling the children before sending keeps the form from being edited or resent
                // until a reply or error arrives.
                setChildrenEnabled(emailLayout, false);
                setChildrenEnabled(messageLayout, false);
                String to = "contact@mail.example";
                String subject ="Lebanese Official Exams";
                // The composed recipient, subject and body form the query string after "?", so the
                // POST carries the mail in its URL.
                String encompassedEmailString = ComposeUrl.compose(to, subject, emailStr);
                StringBuilder emailingUrl = new StringBuilder();
                emailingUrl.append("https://functions.example/sendMail?");
                emailingUrl.append(encompassedEmailString);
                String endPtString = emailingUrl.toString();
                sendEmail(endPtString);
            }
        }
    };


    private void sendEmail(String endPtStr){

        // A fresh queue is created for each send, and both callbacks stop it after their single
        // reply.
        RequestQueue queue = Volley.newRequestQueue(getActivity());
        StringRequest stringRequest = new StringRequest(Request.Method.POST, endPtStr, response -> {
            // The queue served this one request only.
            queue.stop();
            // Display the response string.
            Log.d(HttpSendMail.TAG,"Response is: "+ response);
            // The user may have left the screen before the reply came: nothing to show.
            if (!isAdded()) return;
            // Only a reply containing "Sended" counts as sent; any other successful reply is shown
            // as a failure. Both re-enable the form.
            if (response.contains("Sended")) {
                // On success, pressing OK clears all four fields. The form itself is re-enabled
                // right away, not when the dialog is dismissed.
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setTitle("Congratulations");
                builder.setMessage("Your message has been sent!");
                builder.setPositiveButton(R.string.ok_txt, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        naamField.setText("");
                        mailField.setText("");
                        mobielField.setText("");
                        berichtField.setText("");

                    }
                });
                builder.create();
                builder.show();
                setChildrenEnabled(emailLayout, true);
                setChildrenEnabled(messageLayout, true);
            } else {
                setChildrenEnabled(emailLayout, true);
                setChildrenEnabled(messageLayout, true);
                new AlertDialog.Builder(getActivity()).setTitle("Failed!").setMessage("Your message is not sent!")
                        .setPositiveButton(R.string.ok_txt, (dialog, which) -> dialog.dismiss()).show();
            }


        }, error -> {
            // A network or HTTP error takes this path. It stops the queue, re-enables the form and
            // shows the same failure message as an unrecognised reply.
            queue.stop();
            if (!isAdded()) return;
            setChildrenEnabled(emailLayout, true);
            setChildrenEnabled(messageLayout, true);
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setTitle("Failed!");
            builder.setMessage("Your message is not sent!");
            builder.setPositiveButton(R.string.ok_txt, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();

                }
            });
            builder.create();
            builder.show();
        });
        queue.add(stringRequest);

    }

    // Sets the enabled state of every direct child of the layout.
    private void setChildrenEnabled(LinearLayout parentlayout, Boolean status) {

        // The status is unboxed for setEnabled, so it must not be null; the callers here always
        // pass true or false. Views nested deeper inside a child keep their own state.
        for (int i = 0; i < parentlayout.getChildCount(); i++) {
            View child = parentlayout.getChildAt(i);
            child.setEnabled(status);
        }
    }
}
