/*
 * Contact form that checks four fields, builds a plain-text message from them and sends it by mail
 * on a background thread through MailSender, then shows the result in a dialog. The click handler
 * validates the fields, disables both field groups, shows a "Sending" dialog that cannot be
 * cancelled and calls sendMail. The sending thread reports back through EmailEvent, which this
 * fragment implements itself. emailSent then closes the waiting dialog, shows success or failure
 * and enables the fields again.
 */
package com.zalvarex.smackfirebase.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.zalvarex.smackfirebase.R;
import com.zalvarex.smackfirebase.listeners.EmailEvent;
import com.zalvarex.smackfirebase.utils.MailSender;

public class SendMailJava extends Fragment implements EmailEvent{

    public static final String TAG = "SendMailJava";
    /**
     * Set to this fragment in onCreateView; the sender thread calls emailSent on it from the
     * background.
     */
    private EmailEvent emailEvent = null;
    private LinearLayout emailLayout;
    private LinearLayout messageLayout;
    private EditText naamField;
    private EditText mailField;
    private EditText mobielField;
    private EditText berichtField;
    /**
     * The waiting dialog, created in the click handler and dismissed in emailSent.
     */
    AlertDialog alert;

    public SendMailJava() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_email, container, false);

        emailLayout = view.findViewById(R.id.emailLayout);
        messageLayout = view.findViewById(R.id.messageLayout);
        naamField = view.findViewById(R.id.editTextName);
        mailField = view.findViewById(R.id.editTextMail);
        mobielField = view.findViewById(R.id.editTextMobiel);
        berichtField = view.findViewById(R.id.editTextBericht);

        Button sendMailButton = view.findViewById(R.id.buttonSend);
        sendMailButton.setOnClickListener(btnClick);

        emailEvent = this;

        return view;
    }

    /**
     * The first failing check wins and nothing is sent: with a name, an empty mail field and
     * mobile "123", only the mail field shows an error.
     */
    private View.OnClickListener btnClick = new View.OnClickListener() {
        public void onClick(View v) {
            if (naamField.getText().toString().length() == 0) {
                naamField.setError("Can't be empty!");
            } else if (mailField.getText().toString().length() == 0) {
                mailField.setError("Can't be empty!");
            } else if (mobielField.getText().toString().length() != 8) {
                mobielField.setError("8 characters are needed");
            } else if (berichtField.getText().toString().length() == 0) {
                berichtField.setError("Can't be empty!");
            } else {
                // One labelled line per field, joined with newlines, in the order name, mobile,
                // email, message.
                String message = "Name : " + naamField.getText().toString() + "\n"
                        + "Mobile :" + mobielField.getText().toString() + "\n"
                        + "Email :" + mailField.getText().toString() + "\n"
                        + "Message :" + berichtField.getText().toString();

                // Only the direct children of each layout are disabled; views nested deeper keep
                // their state.
                setChildrenEnabled(emailLayout, false);
                setChildrenEnabled(messageLayout, false);
                // The click handler already runs on the UI thread, so runOnUiThread runs this at
                // once and alert is set before sendMail starts the thread.
                requireActivity().runOnUiThread(() -> {
                    AlertDialog.Builder builder = new AlertDialog.Builder(requireActivity());
                    builder.setTitle("Sending");
                    builder.setMessage("Sending Message, please wait ...");
                    builder.setCancelable(false);

                    alert = builder.create();
                    alert.show();
                });

                sendMail(message);
                // send mail
            }
        }
    };

    private void sendMail(String emailMessage) {
        // Android refuses network I/O on the main thread, so each send gets a new thread and
        // reports only through emailEvent.
        Thread sender = new Thread(() -> {
            try {
                // The account's password is a setting, the system property mail.smtp.password.
                MailSender mailSender = new MailSender("sender@mail.example", System.getProperty("mail.smtp.password", "YOUR_MAIL_PASSWORD"));
                // Any exception, from building the sender or from sending, ends in
                // emailSent(false).
                mailSender.sendMail("Lebanon Exams", emailMessage,
                        "app@mail.example", "recipient@mail.example");
                Log.d(TAG, "Successfully sent email ...");
                emailEvent.emailSent(true);
            } catch (Exception e) {
                Log.d(TAG, "That didn't work! ... " + e.getMessage(), e);
                emailEvent.emailSent(false);
            }
        });
        sender.start();
    }

    /**
     * Unboxes isActive for each child, so a null Boolean throws NullPointerException.
     */
    private void setChildrenEnabled(LinearLayout linearLayout, Boolean isActive) {
        for (int i = 0; i < linearLayout.getChildCount(); i++) {
            View child = linearLayout.getChildAt(i);
            child.setEnabled(isActive);
        }
    }

    @Override
    public void emailSent(boolean isSent) {
        // Relies on alert having been set by the posted runnable in the click handler. The handler
        // is already on the UI thread, so that runnable runs before this one. When the user has
        // left the form meanwhile, there is nothing to show.
        FragmentActivity activity = getActivity();
        if (activity == null) return;
        activity.runOnUiThread(() -> {
            // The waiting dialog is closed first, in both cases, so it never stays under the
            // result dialog.
            alert.dismiss();
            if (isSent) {
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                builder.setTitle("Congratulations");
                builder.setMessage("Your message has been sent!");
                // The fields are cleared only when the user confirms success; after a failure the
                // text stays so it can be sent again.
                builder.setPositiveButton(R.string.ok_txt, (dialog, which) -> {
                    dialog.dismiss();
                    naamField.setText("");
                    mailField.setText("");
                    mobielField.setText("");
                    berichtField.setText("");
                });
                builder.create();
                builder.show();
                setChildrenEnabled(emailLayout, true);
                setChildrenEnabled(messageLayout, true);
            } else {
                setChildrenEnabled(emailLayout, true);
                setChildrenEnabled(messageLayout, true);
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                builder.setTitle("Failed!");
                builder.setMessage("Your message is not sent!");
                builder.setPositiveButton(R.string.ok_txt, (dialog, which) -> dialog.dismiss());
                builder.create();
                builder.show();
            }
        });

    }
}
