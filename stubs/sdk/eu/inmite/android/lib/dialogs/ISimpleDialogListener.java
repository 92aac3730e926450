// Stand-in for the styled-dialogs library's simple dialog listener: told which button of
// which request was pressed, with the values the dialog hands back.
package eu.inmite.android.lib.dialogs;

public interface ISimpleDialogListener {
    void onPositiveButtonClicked(int requestCode, Object[] values);

    void onNegativeButtonClicked(int requestCode, Object[] values);
}
