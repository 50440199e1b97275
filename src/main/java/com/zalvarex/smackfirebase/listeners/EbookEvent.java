/*
 * Callback contract whose one method receives an OfficialBookModel from the caller.
 */
package com.zalvarex.smackfirebase.listeners;

import com.zalvarex.smackfirebase.model.OfficialBookModel;

public interface EbookEvent {

    void onDownload(OfficialBookModel ebook);

}
