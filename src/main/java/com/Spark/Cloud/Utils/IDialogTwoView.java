package com.Spark.Cloud.Utils;

/**
 * Callbacks of the two-button dialogs (BaseAlertDialog, TipsDialog). Buttons number from 1:
 * button 1 calls onSure then onItemViewClickListener(1), button 2 calls returnApp then
 * onItemViewClickListener(2); dismissing the dialog any other way calls cancel.
 */
public interface IDialogTwoView {
    default void cancel() {
    }

    default void onSure() {
    }

    default void returnApp() {
    }

    default void onItemViewClickListener(int index) {
    }
}
