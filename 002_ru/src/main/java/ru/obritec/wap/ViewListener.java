package ru.obritec.wap;

import java.io.IOException;
import unnamed.ActionEvent;
import unnamed.ActionListener;
import unnamed.BorderLayout;
import unnamed.Command;
import unnamed.Dialog;
import unnamed.TextArea;

/**
 * ViewListener class processes user interaction in NewsScreen.
 *
 */
final class ViewListener implements ActionListener {

  /**
   * Owning news screen; only its width is used, for the dialog size.
   */
  private final NewsScreen form;

  ViewListener(NewsScreen form) {
    this.form = form;
  }

  public final void actionPerformed(ActionEvent evt) {
    if (evt.getSource() instanceof LabelItem) {
      LabelItem li = (LabelItem) evt.getSource();

      // If user selected a game screen link from this form
      // to some another screen, we have to process the form.

      // The code below is being executed in all cases
      // in order to enable request keys processing.

      // Clear all request keys and values...
      for (int i = 0; i < CivaLWUIT.requestKeys.length; i++) {
          // All slots are reset so no key from an earlier screen is sent with this request.
          CivaLWUIT.requestKeys[i] = null;
          CivaLWUIT.requestValues[i] = null;
      }

      // ...and initialize the key values with current client versions.
      CivaLWUIT.requestKeys[0] = "&clv";
      CivaLWUIT.requestValues[0] = CivaLWUIT.clientVersion;

      // Form the game screen path.
      CivaLWUIT.gameScriptPath = li.getLabel();

      boolean updateScreen = true;

      // "> 0" rather than "> -1": a path that starts with "m=view" does not open the dialog and is
      // loaded as a normal screen instead.
      if (CivaLWUIT.gameScriptPath.indexOf("m=view") > 0) {
        updateScreen = false;
        String response;
        try {
          response = CivaLWUIT.sendRequest(CivaLWUIT.requestKeys,
            CivaLWUIT.requestValues);
        }
        catch (IOException e) {
          // An I/O failure becomes the response text, so the dialog or screen still opens and
          // shows the message.
          response = "Ошибка: " + e.getMessage();
        }
        // Only field 0 is used: the news text or an error code.
        String sn[] = CivaLWUIT.splitFields(response, "|");
        Dialog dlg = new Dialog();
        dlg.addCommand(new Command("Ок"));
        dlg.setTitle("Новость");
        dlg.e(form.i() - 6);
        dlg.setLayout(new BorderLayout());
        TextArea tlMessage = new TextArea(
          "", 5, 30);
        // These single-letter calls configure the text area; their meaning is not shown here.
        tlMessage.l(false);
        tlMessage.g(true);
        tlMessage.n(false);
        tlMessage.h(false);
        // "E81" is shown as a missing-news message; any other field 0 is shown as is, including an
        // error text.
        if (sn[0].startsWith("E81"))
          tlMessage.setText("Такой новости нет.");
        else
          tlMessage.setText(sn[0]);
        dlg.addComponent("Center", tlMessage);
        dlg.show(3, 3, 3, 3, true);
      }

      if (updateScreen == true) {

        // Request the screen and open it.
        String response;
        try {
          response = CivaLWUIT.sendRequest(CivaLWUIT.requestKeys,
            CivaLWUIT.requestValues);
        }
        catch (IOException e) {
          response = "Ошибка: " + e.getMessage();
        }
        // Reached for every link except a view link; opens the screen named by the path with the
        // server reply.
        CivaLWUIT.openScreen(CivaLWUIT.gameScriptPath, response);

        // Add Exit command and listener to that screen.
        CivaLWUIT.currentScreen.addCommand(CivaLWUIT.exitCommand);
        // A new screen has no commands or listener of its own, so Exit and the shared listener are
        // added after every open.
        CivaLWUIT.currentScreen.a(CivaLWUIT.actionListener);

        // Show the screen.
        CivaLWUIT.currentScreen.p_2();
      }
    }
  }
}
