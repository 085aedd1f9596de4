/*
 * Handles clicks on chat command items. Each click resets the shared request slots and stores the
 * item's command as the game script path; for user info paths, the request is sent at once. A user
 * reply opens a modal profile dialog whose write command prepares a message to that user, while an
 * achievements reply replaces any open profile dialog with a result screen. Other paths, and a
 * profile closed with write, end in a chat reload that runs with the path and slots left in
 * CivaLWUIT's shared fields.
 */
package ru.obritec.wap;

import unnamed.ActionEvent;
import unnamed.ActionListener;
import unnamed.ButtonItem;
import unnamed.Command;
import unnamed.Dialog;
import unnamed.Component;
import unnamed.Style;
import unnamed.TextComponent;
import unnamed.Label;

/**
 * This class handles command items and hyperlinks.
 */
final class UserLinkListener implements ActionListener {
  /**
   * Supplies the input field, dialog slot, listeners, style and chat parameters used below.
   */
  private final ChatForm chat;

  UserLinkListener(final ChatForm aChat) {
    chat = aChat;
  }

  /**
   * Events from any source other than a CommandItem are ignored.
   */
  public final void actionPerformed(final ActionEvent ev) {
    if (ev.getSource() instanceof CommandItem) {
      final CommandItem cmd = (CommandItem) ev.getSource();
      // Clearing every slot first keeps keys from an earlier request out of this one; slot 0 then
      // always carries the session id.
      for (int i = 0; i < CivaLWUIT.requestKeys.length; i++) {
        CivaLWUIT.requestKeys[i] = null;
        CivaLWUIT.requestValues[i] = null;
      }
      boolean showTopics = true;
      CivaLWUIT.requestKeys[0] = "&clv";
      CivaLWUIT.requestValues[0] = CivaLWUIT.sessionId;
      CivaLWUIT.gameScriptPath = cmd.getCommand();
      // Commands whose path contains "go=go" send the chat input text as msg.
      if (CivaLWUIT.gameScriptPath.indexOf("go=go") > -1) {
        CivaLWUIT.requestKeys[1] = "msg";
        CivaLWUIT.requestValues[1] = ChatForm.getInputField(chat).getText();
      }
      // User info paths are sent here and suppress the reload, unless the profile is closed with
      // the write command.
      if (CivaLWUIT.gameScriptPath.startsWith("users_j.php")) {
        showTopics = false;
        final String result = CivaLWUIT.sendPendingRequest();
        // A users path without "n=viewach" is read as a profile reply; one with it goes to a
        // result screen.
        if (CivaLWUIT.gameScriptPath.indexOf("n=viewach") < 0) {
          String[] s = CivaLWUIT.split(result, "|");
          // Fewer than four fields means nothing is shown. A profile reads fields up to s[20], so
          // a shorter reply that is not E75 shows no profile.
          if (s.length > 3) {
            final Dialog form = new TitledForm(null);
            final Command okCommand = new Command(
              "Ок");
            final Command writeCommand = new Command(
              "Написать");
            form.addCommand(okCommand);
            form.addCommand(writeCommand);
            // A reply whose fourth field starts with E75 shows a not-found notice with only the OK
            // command.
            if (s[3].startsWith("E75")) {
              form.setTitle(
                "Информация о пользователе");
              CivaLWUIT.addLabel(form, 
                "Такого пользователя не существует.");
              form.removeCommand(writeCommand);
              form.show(3, 3, 3, 3, true);
            } else if (s.length > 20) {
              form.setTitle(
                "Пользователь " + s[5]);
              CivaLWUIT.addLabel(form, 
                "Сообщение для " + s[4]);
              final TextComponent messageArea = new TextComponent();
              messageArea.setMaxSize(500);
              form.addComponent(messageArea);
              CivaLWUIT.addLabel(form, 
                "Приват:");
              final ButtonItem privChoice = new ButtonItem(new String[] {
                "Выкл.", "Вкл."});
              form.addComponent(privChoice);
              
              // Shared style for the field captions: a fixed text colour, margins and padding of
              // 1, and the chat's own background and font.
              final Style s1 = new Style();
              s1.setFgColor(0xAA4422);
              s1.setMargin(1, 1, 1, 1);
              s1.setBgColor(chat.getStyle().getBackground());
              s1.setPadding(1, 1, 1, 1);
              s1.setFont(chat.getStyle().getFont());
              
              final Label loginLabel = new Label("Логин:"); loginLabel.setStyle(s1);
              form.addComponent(loginLabel);
              CivaLWUIT.addHint(form, s[5]);
              // The achievements link uses the chat's achievement listener and the user field s[3]
              // as the u parameter.
              CivaLWUIT.addItems(form, new Component[] {
                CivaLWUIT.createLink(ChatForm.getAchievementListener(chat), 
                "Достижения", "users_j.php?u=" + s[3] + "&n=viewach&"), new Label(":")});
              // Fields 17 to 20 fill one line: s[17], a star, "/", s[18], a star, then s[19] and
              // s[20] in brackets.
              CivaLWUIT.addItems(form, new Component[] {
                new Label(s[17]),
                  new Label(CivaLWUIT.loadImage("/ru/obritec/wap/star.png")),
                  new Label("/"), new Label(s[18]),
                  new Label(CivaLWUIT.loadImage("/ru/obritec/wap/star.png")), new Label(" (" + s[19] + " из " + s[20] + ")")});
              
              final Label countryLabel = new Label("Играющая страна:"); countryLabel.setStyle(s1);
              form.addComponent(countryLabel);
              CivaLWUIT.addHint(form, s[4]);
              
              final Label sexLabel = new Label("Пол:"); sexLabel.setStyle(s1);
              form.addComponent(sexLabel);
              // Field 6 must hold the name and a sex code joined by "*"; code 1 maps to male, 2 to
              // female, and anything else to undetermined.
              String[] data = CivaLWUIT.split(s[6], "*");
              if (data[1].startsWith("1")) {
                data[1] = "муж.";
              } else if (data[1].startsWith("2")) {
                data[1] = "жен.";
              } else {
                data[1] = 
                  "не определился";
              }
              CivaLWUIT.addHint(form, data[1]);
              final Label nameLabel = new Label("Имя:"); nameLabel.setStyle(s1);
              form.addComponent(nameLabel);
              CivaLWUIT.addHint(form, data[0]);
              final Label aboutLabel = new Label("О себе:"); aboutLabel.setStyle(s1); 
              form.addComponent(aboutLabel);
              CivaLWUIT.addHint(form, s[7]);
              if (s[8].length() > 0) {
                  final Label photosLabel = new Label("Фотографии:"); photosLabel.setStyle(s1);
                  form.addComponent(photosLabel);
                  String[] photos = CivaLWUIT.split(s[8], "*");
                  // Links and ", " labels alternate, so n photos need 2n-1 slots: three photos
                  // give link 1, comma, link 2, comma, link 3. Each link's target is the photo
                  // string itself.
                  Component[] theLinks = new Component[photos.length * 2 - 1];
                  for (int i = 0; i < photos.length; i++) {
                    theLinks[i * 2] = 
                      CivaLWUIT.createLink(ChatForm.getPhotoListener(chat), 
                    Integer.toString(i + 1), photos[i]);
                    if (i < photos.length - 1) {
                      theLinks[i * 2 + 1] = 
                        new Label(", ");
                    }
                  }
                  CivaLWUIT.addItems(form, theLinks);
              }
              
              final Label conqueredLabel = new Label("Захватил стран:"); conqueredLabel.setStyle(s1);
              form.addComponent(conqueredLabel);
              CivaLWUIT.addHint(form, s[9]);
              
              final Label ratingLabel = new Label("Рейтинг:"); ratingLabel.setStyle(s1);
              form.addComponent(ratingLabel);
              // The rating is s[10] divided by s[11], cut to four characters: 7 and 3 give
              // 2.3333333, shown as "2.33(3)".
              float rating = Float.parseFloat(s[10]);
              rating /= Float.parseFloat(s[11]);
              String ratingStr = Float.toString(rating);
              if (ratingStr.length() > 4) {
                ratingStr = ratingStr.substring(0, 4);
              }
              CivaLWUIT.addHint(form, 
                ratingStr + "(" + s[11] + ")");
              final Label regDateLabel = new Label("Дата регистрации:"); regDateLabel.setStyle(s1);
              form.addComponent(regDateLabel);
              CivaLWUIT.addHint(form, s[12]);

              String countries = "";
              if (s[13].length() > 0) {
                // Field 13 lists countries as "name*count" entries joined by "^", so "A*2^B*5"
                // becomes "A(2), B(5)"; an empty field leaves the caption with an empty hint.
                data = CivaLWUIT.split(s[13], "^");
                for (int i = 0; i < data.length; i++) {
                  if (i != 0) {
                    countries = countries + ", ";
                  }
                  String[] country = CivaLWUIT.split(
                    data[i], "*");
                  countries = countries + country[0] + "(" + country[1] + ")";
                }
              }
              final Label playerCountriesLabel = new Label("Играл странами:"); playerCountriesLabel.setStyle(s1);
              form.addComponent(playerCountriesLabel);
              CivaLWUIT.addHint(form, countries);
              
              CivaLWUIT.addInfoField(form, "");
              // The dialog is registered before the modal show, so a later achievements reply,
              // handled in the else branch below, can dispose it and clear the reference.
              ChatForm.setUserDialog(chat, form);
              form.layoutContainer();
              // Only the write command turns the dialog into a message send; OK leaves the request
              // slots with just the session id.
              if (form.show(3, 3, 3, 3, true) == writeCommand) {
                showTopics = true;
                final String topicName;
                // The last seen id is chosen by the prefix of chat parameter 4: chat or empty uses
                // the assembly id, prvt the private one, us the council one, moder the moderator
                // one, and anything else an empty string.
                if (ChatForm.getChatParams(chat)[4].startsWith("chat")
                    || ChatForm.getChatParams(chat)[4].length() < 1) {
                  topicName = CivaLWUIT.assemblyLastId;
                } else if (ChatForm.getChatParams(chat)[4].startsWith("prvt")) {
                  topicName = 
                    CivaLWUIT.privateLastId;
                } else if (ChatForm.getChatParams(chat)[4].startsWith("us")) {
                  topicName = CivaLWUIT.councilLastId;
                } else if (ChatForm.getChatParams(chat)[4].startsWith("moder")) {
                  topicName = CivaLWUIT.moderatorLastId;
                } else {
                	topicName = "";
                }
                // Fields 15 and 16 become the m and c parameters, and go=go marks the rebuilt path
                // as a message send.
                CivaLWUIT.gameScriptPath = "chat_j.php?m=" + s[15] + "&c=" + s[16]
                    + "&go=go&lm=" + topicName + "&";
                // Slots 1 to 3 are refilled for the follow-up send: message text, private flag (0
                // = off, 1 = on, the ButtonItem index) and target user field s[3].
                CivaLWUIT.requestKeys[1] = "msg";
                CivaLWUIT.requestValues[1] = messageArea.getText();
                CivaLWUIT.requestKeys[2] = "p1";
                CivaLWUIT.requestValues[2] = Integer.toString(privChoice.getSelectedIndex());
                CivaLWUIT.requestKeys[3] = "prvt";
                CivaLWUIT.requestValues[3] = s[3];
              }
            }
          }
        } else {
          // An achievements reply closes any open profile dialog first, so the result screen does
          // not open on top of it.
          if (ChatForm.getUserDialog(chat) != null) {
            ChatForm.getUserDialog(chat).dispose();
            ChatForm.setUserDialog(chat, null);
          }
          final ResultScreen rScreen = new ResultScreen(result);
          rScreen.show(3, 3, 3, 3, true);
        }
      }
      // True for every non-users path, and for a profile left with the write command.
      if (showTopics) {
        ChatForm.reload();
      }
    }
  }
}
