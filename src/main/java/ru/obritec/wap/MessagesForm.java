/*
 * Builds the in-game messages screen from one server reply passed in as the title, split on "|"
 * into positional fields. Field 7 selects the category: a non-zero value lists event messages for
 * that category, while "0" shows either one conversation (when the script path holds "sid=") or
 * the list of conversations. Every link shares the form's MessageCommandListener, and the list
 * view keeps the static message cache and last message id on CivaLWUIT between screens. After any
 * of these views, links to every other category are added with counts taken from fields 8 to 16.
 */
package ru.obritec.wap;

import unnamed.ActionListener;
import unnamed.Label;
import unnamed.BoxLayout;
import unnamed.Style;
import unnamed.Component;

/**
 * Only the constructor does work; all content is laid out once, when the form is built.
 */
public final class MessagesForm extends GameMenu {

  /**
   * Split reply fields. The constructor fills this and is the only code here that reads it.
   */
  private String[] parts = null;
  /**
   * The initializer runs after super(title) returns, so the listener exists before the constructor
   * body creates any link with it.
   */
  private ActionListener handler = new MessageCommandListener(this);

  /**
   * The title is the raw "|"-separated reply, not display text. Beyond the length check, the
   * non-"m=" paths read indexes up to 16.
   */
  public MessagesForm(String title) {
    super(title);
    setLayout(new BoxLayout(BoxLayout.Y_AXIS));
    setScrollable(true);

    // Header style with no margin or padding, used only for the title row built by addButtonRow.
    // Its font is copied from this form's own style.
    Style style = new Style();
    style.setBgColor(0xFFCC66);
    style.setMargin(0, 0, 0, 0);
    style.setPadding(0, 0, 0, 0);
    style.setFgColor(0x663300);
    style.setFont(getStyle().getFont());

    parts = CivaLWUIT.split(title, "|");
    // A reply with three or fewer fields leaves the form empty apart from its layout.
    if (parts.length > 3) {
      // When the script path carries an "m=" parameter, the constructor only calls indexOf and
      // discards the result, so nothing is added to the form.
      if ((CivaLWUIT.gameScriptPath.indexOf("?m=") > -1)
          || (CivaLWUIT.gameScriptPath.indexOf("&m=") > -1)) {
        CivaLWUIT.gameScriptPath.indexOf("m=view");

      } else {
        // A category other than "0" means an event-message list; the header names the category,
        // and an unknown code gives just "Сообщения ()".
        if (!parts[7].startsWith("0")) {
          String title_str = "Сообщения (";
          if (parts[7].startsWith("-1")) {
            title_str += "все";
          } else if (parts[7].startsWith("1")) {
            title_str += "игровые";
          } else if (parts[7].startsWith("2")) {
            title_str += "работы";
          } else if (parts[7].startsWith("3")) {
            title_str += "исследования";
          } else if (parts[7].startsWith("4")) {
            title_str += "системные";
          } else if (parts[7].startsWith("5")) {
            title_str += "новогодние";
          } else if (parts[7].startsWith("6")) {
            title_str += "приказы+очереди";
          } else if (parts[7].startsWith("7")) {
            title_str += "покупки на рынке";
          }
          title_str += ")";
          CivaLWUIT.addButtonRow(this, title_str, style);

          // A field 3 starting with "E70" marks an empty inbox, so only a notice and a link back
          // to the game are shown.
          if (parts[3].startsWith("E70")) {
            CivaLWUIT.addLabel(this, "Нет входящих сообщений.");

            CivaLWUIT
                .addItems(this, new Component[] {
                    CivaLWUIT.createLink(handler, "В игру", "game_java.php"),});
          } else {
            // Messages are "^"-separated records; each record is "*"-separated fields.
            String[] all_msg = CivaLWUIT.split(parts[4], "^");

            // Field 6 is the page offset, with "-1" meaning "merge with the cached first page".
            // Offset "0" replaces the cache; other offsets leave it untouched.
            if (!parts[6].startsWith("-1")) {
              if (parts[6].startsWith("0")) {
                CivaLWUIT.messageCache = parts[4];
                CivaLWUIT.lastMessageId = parts[3];
              }
            } else {
              // Merge mode puts the newly sent messages in front of the cached ones and keeps the
              // newest five for display.
              String[] msg_prev = CivaLWUIT.split(CivaLWUIT.messageCache, "^");
              int amount;
              // With new messages present, the cache restarts as the new block plus "^", so the
              // first cached record appended below needs no separator of its own.
              if (parts[4].length() > 0) {
                amount = all_msg.length;
                CivaLWUIT.messageCache = parts[4] + "^";
              } else {
                amount = 0;
                CivaLWUIT.messageCache = "";
              }
              int pos;
              // The merged display length is capped at five. For example, 2 new and 4 cached gives
              // 5, while 1 new and 2 cached gives 3.
              if ((amount + msg_prev.length) >= 5) {
                pos = 5;
              } else {
                pos = amount + msg_prev.length;
              }
              String[] new_msg = new String[pos];

              // New messages fill the front slots. The pos bound stops the copy at five when more
              // than five arrived.
              for (int _i = 0; _i < amount && _i < pos; _i++) {
                new_msg[_i] = all_msg[_i];
              }
              // Cached records fill the remaining slots. Example: with 2 new and 4 cached, indexes
              // 0 to 2 are copied into slots 2 to 4, and the cache becomes new + "^" + c0 + "^" +
              // c1 + "^" + c2. A non-first record gets its "^" before it is appended.
              for (int _i = 0; (_i < (5 - amount)) && (_i < msg_prev.length); _i++) {
                if (_i != 0) {
                  CivaLWUIT.messageCache += "^";
                }
                new_msg[_i + amount] = msg_prev[_i];
                CivaLWUIT.messageCache += msg_prev[_i];
              }
              all_msg = new_msg;
              CivaLWUIT.lastMessageId = parts[3];
            }

            // A "-1" merge offset is shown as offset 0, so the hint and the paging links below
            // treat the merged view as the first page.
            int page = Integer.parseInt(parts[6]);
            if (page < 0) {
              page = 0;
            }
            int total_pages = Integer.parseInt(parts[5]);
            // The range is always five wide, even on the last page. For example, offset 10 with
            // total 12 reads "с 11 по 15 из 12".
            CivaLWUIT.addHint(this, "Показывает сообщения с "
                + Integer.toString(page + 1) + " по " + Integer.toString(page
                    + 5) + " из " + parts[5] + ".");

            // Record fields: 0 is seconds ago, 1 is the type code, 2 is usually the other state's
            // id or the text, 3 is its name, and later fields depend on the type.
            for (int _j = 0; _j < all_msg.length; _j++) {
              String[] msg_property = CivaLWUIT.split(all_msg[_j], "*");

              // Every record starts with its age, even when the type code matches no branch below.
              CivaLWUIT.addHint(this, CivaLWUIT.formatDuration(Integer.parseInt(msg_property[0]))
                  + " назад: ");

              // The type is dispatched on the first letter of field 1. A few types have two-letter
              // subtypes, which are tested inside their letter's branch.
              if (msg_property[1].startsWith("A")) {
                CivaLWUIT.addHint(this, "строительство "
                    + CivaLWUIT.buildingName(msg_property[2]) + " завершено.");
              } else if (msg_property[1].startsWith("B")) {
                CivaLWUIT.addHint(this, "ремонт здания "
                    + CivaLWUIT.buildingName(msg_property[2]) + " завершен.");
              } else if (msg_property[1].startsWith("C")) {
                CivaLWUIT.addHint(this, "ремонт здания "
                    + CivaLWUIT.buildingName(msg_property[2]) + " прерван.");
              } else if (msg_property[1].startsWith("D")) {
                // Type D shows field 2 as ready-made text.
                CivaLWUIT.addHint(this, msg_property[2]);
              } else if (msg_property[1].startsWith("E")) {
                // A clan invitation: field 2 is the clan id used by both the accept and reject
                // links, and field 3 is its name.
                CivaLWUIT.addLabel(this, "посол клана " + msg_property[3]
                    + " прибыл с предложением о вступлении в этот клан.");

                CivaLWUIT.addItems(this, new Component[] {
                    CivaLWUIT.createLink(handler, "Принять",
                        "clan_j.php?m=enter&n=agree&clan=" + msg_property[2]
                            + "&"),
                    new Label(" "),
                    CivaLWUIT.createLink(handler, "Отклонить",
                        "clan_j.php?m=enter&n=disagree&clan=" + msg_property[2]
                            + "&"),});
              } else if (msg_property[1].startsWith("F")) {
                CivaLWUIT.addLabel(this, "Посол государства " + msg_property[3]
                    + " пришел к вам с поклоном "
                    + "и предложением военного союза.");

                // Field 4 "Y" means the player can answer. Any other value only shows a notice
                // that the offer is declined automatically.
                if (msg_property[4].startsWith("Y")) {
                  CivaLWUIT.addItems(this, new Component[] {
                      CivaLWUIT.createLink(handler, "Принять",
                          "buildings/ratusha_j.php?m=neighbours&n=mkunite&neighbour="
                              + msg_property[2] + "&sure=1&"),
                      new Label(" "),
                      CivaLWUIT.createLink(handler, "Отклонить",
                          "buildings/ratusha_j.php?m=neighbours&n=nounite&neighbour="
                              + msg_property[2] + "&"),});
                } else {
                  CivaLWUIT
                      .addHint(
                          this,
                          "К сожалению, "
                              + "у вас нет здания управления (Ратуша или Цитадель), "
                              + "чтобы ответить на это предложение. "
                              + "Союз автоматически отклоняется.");
                }
              } else if (msg_property[1].startsWith("G")) {
                CivaLWUIT.addLabel(this, "Государство " + msg_property[3]
                    + " с радостью приняло ваше предложение о союзе.");

                CivaLWUIT.addItems(this, new Component[] {
                    CivaLWUIT.createLink(handler, "Сообщение",
                        "messages/writemessage_j.php?to=" + msg_property[2]
                            + "&"),});
              } else if (msg_property[1].startsWith("H")) {
                CivaLWUIT.addLabel(this, "Государство " + msg_property[3]
                    + " отвергло ваше предложение о союзе.");

                CivaLWUIT.addItems(this, new Component[] {
                    CivaLWUIT.createLink(handler, "Сообщение",
                        "messages/writemessage_j.php?to=" + msg_property[2]
                            + "&"),});
              } else if (msg_property[1].startsWith("I")) {
                CivaLWUIT.addLabel(this, "Посол государства " + msg_property[3]
                    + " пришел к вам с поклоном и "
                    + "предложением заключения перемирия.");
                // Same answer rule as the alliance offer, but for a truce proposal.
                if (msg_property[4].startsWith("Y")) {
                  CivaLWUIT.addItems(this, new Component[] {
                      CivaLWUIT.createLink(handler, "Принять",
                          "buildings/ratusha_j.php?m=neighbours&n=mkpeace&neighbour="
                              + msg_property[2] + "&sure=1&"),
                      new Label(" "),
                      CivaLWUIT.createLink(handler, "Отклонить",
                          "buildings/ratusha_j.php?m=neighbours&n=nopeace&neighbour="
                              + msg_property[2] + "&"),});
                } else {
                  CivaLWUIT
                      .addHint(
                          this,
                          "К сожалению, "
                              + "у вас нет здания управления (Ратуша или Цитадель), "
                              + "чтобы ответить на это предложение "
                              + "(или вы вообще уже не воюете с этим государством). "
                              + "Предложение автоматически отклоняется.");
                }
              } else if (msg_property[1].startsWith("J")) {
                CivaLWUIT.addLabel(this, "Государство " + msg_property[3]
                    + " с радостью приняло ваше предложение о перемирии.");

                CivaLWUIT.addItems(this, new Component[] {
                    CivaLWUIT.createLink(handler, "Сообщение",
                        "messages/writemessage_j.php?to=" + msg_property[2]
                            + "&"),});
              } else if (msg_property[1].startsWith("K")) {
                CivaLWUIT.addLabel(this, "Государство " + msg_property[3]
                    + " с негодованием "
                    + "отвергло ваше предложение о перемирии. Готовьтесь к войне!");

                CivaLWUIT.addItems(this, new Component[] {
                    CivaLWUIT.createLink(handler, "Сообщение",
                        "messages/writemessage_j.php?to=" + msg_property[2]
                            + "&"),});
              } else if (msg_property[1].startsWith("L")) {
                CivaLWUIT.addLabel(this, "Государство " + msg_property[3]
                    + " расторгло союз с вами!");

                CivaLWUIT.addItems(this, new Component[] {
                    CivaLWUIT.createLink(handler, "Сообщение",
                        "messages/writemessage_j.php?to=" + msg_property[2]
                            + "&"),});
              } else if (msg_property[1].startsWith("M")) {
                // "MF" and "MR" are notices with no fields used. Any other M record is a barter
                // offer using fields 4 to 7.
                if (msg_property[1].startsWith("MF")) {
                  CivaLWUIT
                      .addHint(
                          this,
                          "Один из ваших союзников предлагал вам обмен, но, к сожалению, он скоропостижно умер. "
                              + "Обмен отклоняется.");
                } else if (msg_property[1].startsWith("MR")) {
                  CivaLWUIT
                      .addHint(
                          this,
                          "Вам предлагают обмен, но, к сожалению, он невозможен, так как у вас нет здания управления (Ратуша или Цитадель).");
                } else {
                  // Fields 4 and 6 are the amounts and fields 5 and 7 are resource codes turned
                  // into names by resourceName.
                  CivaLWUIT.addLabel(this, "Государство " + msg_property[3]
                      + " предлагает вам обмен " + msg_property[4] + " "
                      + CivaLWUIT.resourceName(msg_property[5]) + " на " + msg_property[6]
                      + " " + CivaLWUIT.resourceName(msg_property[7]) + ".");

                  // The accept link sends the offer twice: once as a "messcheck" value joined with
                  // "***" and once as separate named parameters.
                  CivaLWUIT
                      .addItems(
                          this,
                          new Component[] {
                              CivaLWUIT
                                  .createLink(
                                      handler,
                                      "Обменять",
                                      "buildings/ratusha_j.php?m=okbarter&messcheck="
                                          + msg_property[2] + "***"
                                          + msg_property[4] + "***"
                                          + msg_property[5] + "***"
                                          + msg_property[6] + "***"
                                          + msg_property[7] + "&neighbour="
                                          + msg_property[2] + "&resgive="
                                          + msg_property[4] + "&res="
                                          + msg_property[5] + "&restake="
                                          + msg_property[6] + "&hisres="
                                          + msg_property[7] + "&"),
                              new Label(" "),
                              CivaLWUIT
                                  .createLink(
                                      handler,
                                      "Отклонить",
                                      "buildings/ratusha_j.php?m=nobarter&messcheck="
                                          + msg_property[4] + "***"
                                          + msg_property[5] + "***"
                                          + msg_property[6] + "***"
                                          + msg_property[7] + "&neighbour="
                                          + msg_property[2] + "&"),});
                }
              } else if (msg_property[1].startsWith("N")) {
                CivaLWUIT.addLabel(this, "Новое соседнее государство: "
                    + msg_property[3] + ".");

                CivaLWUIT.addItems(this, new Component[] {
                    CivaLWUIT.createLink(handler, "Сообщение",
                        "messages/writemessage_j.php?to=" + msg_property[2]
                            + "&"),});
              } else if (msg_property[1].startsWith("O")) {
                CivaLWUIT
                    .addHint(this, "Игровое сообщение: " + msg_property[2] + "");
              } else if (msg_property[1].startsWith("P")) {
                // "PN" shows field 2 as a plain notice. Other P records are personal messages,
                // with field 5 flagging a sender on the ignore list.
                if (msg_property[1].startsWith("PN")) {
                  CivaLWUIT.addHint(this, "#RIP#: " + msg_property[2]);
                } else {
                  // For an ignored sender the text is hidden. Field 6 is the message id used by
                  // the "Прочитать" link, and field 2 is the sender id used for reply and
                  // un-ignore.
                  if (msg_property[5].startsWith("Y")) {
                    CivaLWUIT.addLabel(this,
                        "Сообщение от страны в игноре " + msg_property[3] + ".");

                    CivaLWUIT.addItems(this, new Component[] {
                        new Label("["),
                        CivaLWUIT.createLink(handler, "Ответить",
                            "messages/writemessage_j.php?to="
                                + msg_property[2] + "&"),
                        new Label("]["),
                        CivaLWUIT.createLink(handler, "Прочитать",
                            "messages/view_j.php?m=view&mid="
                                + msg_property[6] + "&"),
                        new Label("]["),
                        CivaLWUIT.createLink(handler, "Вынуть из игнора",
                            "messages/view_j.php?m=unignor&cid="
                                + msg_property[2] + "&"),
                        new Label("]"),});
                  } else {
                    // A normal personal message shows the sender name, then the text from field 4,
                    // with reply and ignore links.
                    CivaLWUIT.addLabel(this, msg_property[3] + ": " + msg_property[4]);

                    CivaLWUIT.addItems(this, new Component[] {
                        new Label("["),
                        CivaLWUIT.createLink(handler, "Ответить",
                            "messages/writemessage_j.php?to="
                                + msg_property[2] + "&"),
                        new Label("]["),
                        CivaLWUIT.createLink(handler, "Игнор",
                            "messages/view_j.php?m=ignor&cid="
                                + msg_property[2] + "&"),
                        new Label("]"),});
                  }
                }
              }

              // Separators go only between records, never after the last one.
              if (_j != (all_msg.length - 1)) {
                CivaLWUIT.addLabel(this, "---");
              }
            }
            // The back offset is the current offset minus five, clamped at zero. For example, 12
            // gives 7, while 5 or 3 give 0.
            int page_back;
            if ((page - 5) > 0) {
              page_back = page - 5;
            } else {
              page_back = 0;
            }
            // ссылки для перехода на другие страницы
            if (total_pages > (page + 5)) {
              // есть куда двигать

              CivaLWUIT.addItems(this, new Component[] {
                  CivaLWUIT.createLink(handler, ">>>Далее>>>",
                      "messages/view_j.php?type=" + parts[7] + "&pg="
                          + Integer.toString(page + 5) + "&"),});
            }
            // A back link appears only on a later page; on the first page there is nowhere to go
            // back to.
            if (page > 0) {
              // есть куда двигать

              if (page_back != 0) {
                // A back target above zero pages normally.
                CivaLWUIT.addItems(this, new Component[] {
                    CivaLWUIT.createLink(handler, "<<<Назад<<<",
                        "messages/view_j.php?type=" + parts[7] + "&pg="
                            + Integer.toString(page_back) + "&"),});
              } else {
                // Going back to offset 0 also sends the last message id, which pairs with the
                // cache stored at offset 0.
                CivaLWUIT.addItems(this, new Component[] {
                    CivaLWUIT.createLink(handler, "<<<Назад<<<",
                        "messages/view_j.php?type=" + parts[7] + "&pg="
                            + Integer.toString(page_back) + "&lm="
                            + CivaLWUIT.lastMessageId + "&"),});
              }
            }
            CivaLWUIT.addLabel(this, " ");

            CivaLWUIT
                .addItems(this, new Component[] {
                    CivaLWUIT.createLink(handler, "В игру", "game_java.php"),});
          } // сообщения

        } else if (CivaLWUIT.gameScriptPath.indexOf("sid=") > -1) {
          // одна переписка: <sid>*<nick>
          String[] dialog = CivaLWUIT.split(parts[3], "*");
          // Field 3 here is "<sid>*<nick>". The nick heads the screen and is used to label the
          // other side's lines.
          CivaLWUIT.addButtonRow(this, "Переписка с " + dialog[1], style);

          CivaLWUIT.addItems(this, new Component[] {
              CivaLWUIT.createLink(handler, "Обновить",
                  "messages/view_j.php?type=0&sid=" + dialog[0] + "&"),});

          // Each line is "*"-separated: field 0 is printed before ">", field 1 is the author flag,
          // and field 2 is the text.
          String[] all_lines = CivaLWUIT.split(parts[4], "^");
          for (int _j = 0; _j < all_lines.length; _j++) {
            String[] line = CivaLWUIT.split(all_lines[_j], "*");
            // "Y" marks a line written by the other side
            if (line[1].startsWith("Y")) {
              CivaLWUIT.addLabel(this, line[0] + ">" + dialog[1] + ": " + line[2]);
            } else {
              // The player's own lines are labelled with CivaLWUIT.sessionId instead of the nick.
              CivaLWUIT.addLabel(this, line[0] + ">" + CivaLWUIT.sessionId + ": "
                  + line[2]);
            }
          }

          CivaLWUIT.addItems(this, new Component[] {
              CivaLWUIT.createLink(handler, "Написать",
                  "messages/writemessage_j.php?to=" + dialog[0] + "&"),});

          // Paging uses the same five-step offsets as the message list. The links keep the sid and
          // never send the last message id.
          int page = Integer.parseInt(parts[6]);
          if (page < 0) {
            page = 0;
          }
          int total_pages = Integer.parseInt(parts[5]);
          int page_back;
          if ((page - 5) > 0) {
            page_back = page - 5;
          } else {
            page_back = 0;
          }
          // "Далее" appears only when the total is more than offset plus five. For example, offset
          // 5 with total 10 has no next link.
          if (total_pages > (page + 5)) {
            CivaLWUIT.addItems(this, new Component[] {
                CivaLWUIT.createLink(handler, ">>>Далее>>>",
                    "messages/view_j.php?type=0&sid=" + dialog[0] + "&pg="
                        + Integer.toString(page + 5) + "&"),});
          }
          if (page > 0) {
            CivaLWUIT.addItems(this, new Component[] {
                CivaLWUIT.createLink(handler, "<<<Назад<<<",
                    "messages/view_j.php?type=0&sid=" + dialog[0] + "&pg="
                        + Integer.toString(page_back) + "&"),});
          }
        } else {
          // Without a sid, category 0 lists conversations: each "^" record is "sid*name" and
          // becomes a link that opens that conversation.
          CivaLWUIT.addButtonRow(this, "Переписки", style);

          // "E70" in field 4 marks an empty conversation list.
          if (!parts[4].startsWith("E70")) {
            String[] all_name = CivaLWUIT.split(parts[4], "^");

            for (int _j = 0; _j < all_name.length; _j++) {
              String[] dialog = CivaLWUIT.split(all_name[_j], "*");

              addComponent(CivaLWUIT.createLink(handler, dialog[1],
                  "messages/view_j.php?type=0&sid=" + dialog[0] + "&"));
            }
          } else {
            CivaLWUIT.addLabel(this, "Нет ни одной переписки.");
          }
        }

        // From here on, every branch that reached the category menu ends with the same footer.
        CivaLWUIT.addLabel(this, "------");

        // The current category is left out of the menu. The bracketed numbers are per-category
        // counts from fields 8 to 16, in the order all, 0, 1 to 7.
        if (!parts[7].startsWith("-1")) {
          // The "Все" link also carries the last message id, so the all-messages view can merge
          // against the cache.
          CivaLWUIT.addItems(this, new Component[] {
              CivaLWUIT.createLink(handler, "Все", "messages/view_j.php?type=-1&lm="
                  + CivaLWUIT.lastMessageId + "&"),
              new Label("[" + parts[8] + "]"),});
        }
        if (!parts[7].startsWith("0")) {
          CivaLWUIT.addItems(this, new Component[] {
              CivaLWUIT.createLink(handler, "Переписки", "messages/view_j.php?type=0&"),
              new Label("[" + parts[9] + "]"),});
        }
        if (!parts[7].startsWith("1")) {
          CivaLWUIT.addItems(this, new Component[] {
              CivaLWUIT.createLink(handler, "Игровые", "messages/view_j.php?type=1&"),
              new Label("[" + parts[10] + "]"),});
        }
        if (!parts[7].startsWith("2")) {
          CivaLWUIT.addItems(this, new Component[] {
              CivaLWUIT.createLink(handler, "Работы", "messages/view_j.php?type=2&"),
              new Label("[" + parts[11] + "]"),});
        }
        if (!parts[7].startsWith("3")) {
          CivaLWUIT.addItems(this,
              new Component[] {
                  CivaLWUIT.createLink(handler, "Исследования",
                      "messages/view_j.php?type=3&"),
                  new Label("[" + parts[12] + "]"),});
        }
        if (!parts[7].startsWith("4")) {
          CivaLWUIT.addItems(this, new Component[] {
              CivaLWUIT.createLink(handler, "Системные", "messages/view_j.php?type=4&"),
              new Label("[" + parts[13] + "]"),});
        }
        if (!parts[7].startsWith("5")) {
          CivaLWUIT.addItems(this, new Component[] {
              CivaLWUIT.createLink(handler, "Новогодние", "messages/view_j.php?type=5&"),
              new Label("[" + parts[14] + "]"),});
        }
        if (!parts[7].startsWith("6")) {
          CivaLWUIT.addItems(this, new Component[] {
              CivaLWUIT.createLink(handler, "Очереди+приказы",
                  "messages/view_j.php?type=6&"),
              new Label("[" + parts[15] + "]"),});
        }
        if (!parts[7].startsWith("7")) {
          CivaLWUIT.addItems(this, new Component[] {
              CivaLWUIT.createLink(handler, "Покупки на рынке",
                  "messages/view_j.php?type=7&"),
              new Label("[" + parts[16] + "]"),});
        }
        // Field 8 is the all-messages count; any value not starting with "0" adds the
        // mark-all-read link.
        if (!parts[8].startsWith("0")) {
          // сообщ не прочитанные есть
          CivaLWUIT.addLabel(this, "------");
          CivaLWUIT
              .addItems(
                  this,
                  new Component[] {
                      CivaLWUIT.createLink(handler, "Отметить все как прочитанное",
                          "messages/view_j.php?read=1&"),});
        }
      }
    }
  }

  /**
   * Static access to a form's listener. It returns the same instance that every link on that form
   * was created with.
   */
  static ActionListener getHandler(MessagesForm form) {
    return form.handler;
  }
}
