package com.zalvarex.smackfirebase.adapter;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.zalvarex.smackfirebase.R;
import com.zalvarex.smackfirebase.listeners.OnConfirmDownload;
import com.zalvarex.smackfirebase.model.ExamItem;
import com.zalvarex.smackfirebase.model.ExamItemModel;
import com.zalvarex.smackfirebase.persistence.LocalStorage;
import com.zalvarex.smackfirebase.ui.PdfViewActivity;

import java.util.List;

/**
 * Rows read a status of exactly "DOWNLOADED" as downloaded; any other non-null value counts as not
 * downloaded, and a null status throws here and in SessionClick.
 */
public class ExamAdapter extends RecyclerView.Adapter<ExamAdapter.ViewHolder> {
    /*
        Adapter class used to display the exam sessions
        The logic contains 2 parts
        1- Set the data ( session name, num of pages and if downloaded or not )
        2- ... 2 possibilities
           If the session was downloaded then clicking will open it in pdf reader
           Else is will tell the user to download it first in Dialog Alert
     */

    private static final String TAG = "ExamAdapter" ;
    List<ExamItem> mExamItems;
    Activity mActivity;
    /**
     * Static, so one listener is shared by every ExamAdapter instance; it must be assigned before
     * the user confirms a download, or the OK handler throws.
     */
    public static OnConfirmDownload mOnConfirmDownload;
    /**
     * An empty value means English and "Frn" means French. It is read once in the constructor, so
     * a later language change needs a new adapter.
     */
    String lang = "" ;

    public ExamAdapter(List<ExamItem> examItems , Activity activity) {
        // initialising data
        mExamItems = examItems;
        mActivity = activity;
        // detect the main exam langauge
        LocalStorage localStorage = new LocalStorage(mActivity) ;
        if ( !localStorage.loadIsExamLanguageEnglish() ){
            lang = "Frn" ;
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Defines the layout of each row
        // inflate the layout from resource
        // the false indicate that we don't want to attach this layout to its root
        LayoutInflater inflater = LayoutInflater
                .from( viewGroup.getContext() );
        View view = inflater.inflate( R.layout.list_exam_session_item , viewGroup , false);
        ViewHolder viewHolder = new ViewHolder( view );
        return viewHolder;
    }

    // bind the data to each element of the row and check if it was downloaded or not
    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int i) {
         // Bind the session data to the TxtViews

        final ExamItem examItem = mExamItems.get( i );
        // A new listener is set on every bind because recycled holders would otherwise keep the
        // previous row's item.
        viewHolder.sessionLayout.setOnClickListener( new SessionClick( examItem , this) );
        String session = examItem.getYear() ;
        String numOfPages = examItem.getNumOfPages() + " pages";
        viewHolder.yearSession.setText( session );
        viewHolder.numOfPages.setText( numOfPages );

        if ( examItem.getStatus().equals( "DOWNLOADED" ) ) {
            // Downloaded case
            viewHolder.downloadedTxt.setText("DOWNLOADED");
            // Both branches set visibility, since a recycled holder keeps the state of the row it
            // showed before.
            viewHolder.readCheckbox.setVisibility(View.VISIBLE);

        } else {
            // Not Downloaded case
            viewHolder.downloadedTxt.setText("NOT DOWNLOADED");
            viewHolder.readCheckbox.setVisibility(View.GONE);
        }
        // fix the space between checkbox and text
        fixCheckboxSpacing( viewHolder.readCheckbox );

        // Only 0 means unread; any other value shows as read.
        if ( examItem.getReadStatus() == 0 ) {
            // if not read
            viewHolder.readCheckbox.setChecked( false );
            viewHolder.readCheckbox.setText( "UNREAD" );
        } else {
            // if read
            viewHolder.readCheckbox.setChecked( true );
            viewHolder.readCheckbox.setText( "READ" );
        }

        viewHolder.readCheckbox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // when user click on checkbox
                // we have to save the readStatus in database
                CheckBox cb = (CheckBox) v ;

                if (cb.isChecked()) {
                    cb.setText( "READ" );
                    // The item is changed in place and then written back with the same language
                    // marker used for this list.
                    examItem.setReadStatus( 1 );

                } else {
                    cb.setText( "UNREAD" );
                    examItem.setReadStatus( 0 );
                }
                ExamItemModel
                        .get( mActivity )
                        .updateExamItem( examItem , lang );
                // Rebinds every row, not just this one.
                notifyDataSetChanged();
            }
        });
    }

    private void fixCheckboxSpacing(CheckBox cb) {
        // calculate 10 dp in px
        int px = (int) ( mActivity.getResources().getDisplayMetrics().density*10 + 0.2f);
        cb.setPadding(px, cb.getPaddingTop(), cb.getPaddingRight(),
                cb.getPaddingBottom());
    }

    @Override
    public int getItemCount() {
        return mExamItems.size();
    }

    @Override
    public long getItemId(int i) {
        // Ids equal positions, so an item's id changes whenever the list order changes.
        return i ;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        // Viewholder instance used to represent each row in the course
        RelativeLayout sessionLayout;
        TextView numOfPages , yearSession , downloadedTxt ;
        CheckBox readCheckbox ;
        public ViewHolder(View itemView) {
            // get the instance
            super( itemView );
            sessionLayout = itemView.findViewById( R.id.sessionLayout );
            yearSession = itemView.findViewById( R.id.yearSession );
            numOfPages = itemView.findViewById( R.id.pageNum );
            downloadedTxt = itemView.findViewById( R.id.downloadedTxt );
            readCheckbox = itemView.findViewById( R.id.readCheckbox );
        }
    }

    class SessionClick implements View.OnClickListener {
        ExamItem mExamItem ;
        ExamAdapter mExamAdapter ;

        public SessionClick( ExamItem examItem , ExamAdapter examAdapter ) {
            mExamItem = examItem ;
            mExamAdapter = examAdapter ;
        }

        @Override
        public void onClick(View v) {

            if (!mExamItem.getStatus().equals( "DOWNLOADED" )) {
                // if the session is not downloaded yet
                AlertDialog.Builder alert = new AlertDialog.Builder( mActivity );
                alert.setTitle("Warning");
                String examName = mExamItem.getName() ;
                // Capitalises the first letter, e.g. "physicsFrn" becomes "PhysicsFrn". An empty
                // name throws here.
                examName = examName.substring(0, 1).toUpperCase() + examName.substring(1);

                // if the exam is the French version, remove the Frn suffix before printing it
                if ( mExamItem.getName().contains("Frn") ) {
                    // This assumes "Frn" sits at the end and cuts the last three characters, so
                    // "PhysicsFrn" becomes "Physics".
                    examName = examName.substring(0 , examName.length() - 3);
                }
                alert.setMessage( examName + "-" + mExamItem.getYear() + " is not downloaded yet, do you want to download?" );
                alert.setPositiveButton( R.string.ok_txt, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        // The raw name, still ending in "Frn", is what gets passed on, not the
                        // display text.
                        mOnConfirmDownload.doDownload( mExamItem.getName() , mExamItem.getSession() );
                        dialog.dismiss();
                    }
                } );
                alert.setNegativeButton( "CANCEL", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                } );
                alert.show();

            } else {
                // if the session is downloaded
                Intent intent = new Intent(mActivity , PdfViewActivity.class );

                // These extra keys are what PdfViewActivity receives, so renaming one means
                // changing the reader too.
                intent.putExtra( "path",  mExamItem.getLink() );
                intent.putExtra( "year",  mExamItem.getYear() );
                intent.putExtra( "name",  mExamItem.getName() );
                intent.putExtra( "checksum",  mExamItem.getChecksum() );
                intent.putExtra( "session",  mExamItem.getSession() );

                mActivity.startActivity( intent );
            }
        }
    }

}
