/*
 * Keeps the login dialog in step with the saved-login chooser, using the second event value as the
 * selected index. A saved entry copies its login and password from the parallel arrays filled by
 * LoginActionListener into the screen, shows them in the labels and disables both text inputs. The
 * blank entry clears those values and re-enables typing.
 */
package ru.obritec.wap;

import unnamed.PairEventListener;

final class LoginSelectionListener implements PairEventListener
{
    private final MainMenuScreen screen;

    LoginSelectionListener(MainMenuScreen s)
    {
        screen = s;
    }

    public final void onPairEvent(int i, int j)
    {
        // index 0 is the empty entry; any other index picks a saved login
        if (j > 0)
        {
            // The chooser index is one ahead of the arrays. Example: j = 2 reads entries[1] and
            // rows[1], the second saved record.
            MainMenuScreen.setCurrentSection(screen, MainMenuScreen.getEntries(screen)[j - 1]);
            MainMenuScreen.setPageTitle(screen, MainMenuScreen.getRows(screen)[j - 1]);
            MainMenuScreen.getTitleLabel(screen).setText(CivaLWUIT.localizeText("_LOGIN") + ": " + MainMenuScreen.getCurrentSection(screen));
            MainMenuScreen.getStatusLabel(screen).setText(CivaLWUIT.localizeText("_PASS") + ": " + MainMenuScreen.getPageTitle(screen));
            MainMenuScreen.getPrimaryList(screen).setEnabled(false);
            MainMenuScreen.getSecondaryList(screen).setEnabled(false);
        }
        else
        {
            // Clearing these values makes LoginActionListener send the typed text, because it
            // checks for an index above 0.
            MainMenuScreen.setCurrentSection(screen, null);
            MainMenuScreen.setPageTitle(screen, null);
            MainMenuScreen.getTitleLabel(screen).setText(CivaLWUIT.localizeText("_LOGIN") + ":");
            MainMenuScreen.getStatusLabel(screen).setText(CivaLWUIT.localizeText("_PASS") + ":");
            MainMenuScreen.getPrimaryList(screen).setEnabled(true);
            MainMenuScreen.getSecondaryList(screen).setEnabled(true);
        }
    }
}
