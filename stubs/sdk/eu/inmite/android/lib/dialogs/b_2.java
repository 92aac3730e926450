// Stand-in for the styled-dialogs library's (obfuscated) simple dialog listener: told which button of
// which request was pressed, with the values the dialog hands back.
package eu.inmite.android.lib.dialogs;

public interface b_2 {
    void onPositiveButtonClicked(int requestCode, Object[] values);

    void onNegativeButtonClicked(int requestCode, Object[] values);
}
