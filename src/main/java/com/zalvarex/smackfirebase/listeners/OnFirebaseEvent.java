/*
 * Callback contract handing a list of ExamItem objects to the implementer.
 */
package com.zalvarex.smackfirebase.listeners;

import com.zalvarex.smackfirebase.model.ExamItem;

import java.util.List;

public interface OnFirebaseEvent {

    void onLoaded(List<ExamItem> items);

}
