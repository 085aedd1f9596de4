/*
 * Builds a scrollable vertical screen for the work and research queues from a server reply whose
 * fields are separated by '|', and picks the layout from CivaLWUIT.gameScriptPath. Without "m=" it
 * shows a help link and links to the works and research queues with their counts. With "m=works"
 * or "m=science" it shows a status message and the selected queue's entries, each with links that
 * switch it on or off, change its priority or delete it, followed by an add link and bulk links.
 * All links share one WorkQueueListener bound to this form, and package code reaches the private
 * fields through static getters and setters.
 */
package ru.obritec.wap;

import unnamed.ActionListener;
import unnamed.Label;
import unnamed.Dialog;
import unnamed.TextInput;
import unnamed.BoxLayout;
import unnamed.PairEventListener;
import unnamed.Style;
import unnamed.ButtonItem;
import unnamed.Component;

public final class WorkQueueForm extends GameMenu {
    /**
     * These are the reply's fields. In queue mode, field 4 is overwritten with "works" or
     * "science", and getParts returns this same array.
     */
    private String[] parts;
    /**
     * The fields from here down to emptyMenu are never set by the constructor. They start as null
     * and change only through the static setters.
     */
    private Dialog form;

    private Label statusLabel;

    private ButtonItem queueMenu;
    private Label worksLabel;
    private ButtonItem worksMenu;

    private Label scienceLabel;
    private ButtonItem scienceMenu;
    private Label queueLabel;
    private ButtonItem sciencesMenu;

    private Label summaryLabel;
    private Label titleLabel;

    private TextInput worksBar;
    private TextInput scienceBar;
    private TextInput queueBar;
    private TextInput scheduleBar;

    private Label resultLabel;
    private Label detailLabel;
    private Label priorityLabel;
    private Label dateLabel;
    private ButtonItem emptyMenu;

    /**
     * On the summary screen these two hold neighbouring links for focus pairing. In queue mode,
     * worksLink holds the add link and queueLink holds the last delete link.
     */
    private Component worksLink = null;
    private Component queueLink;

    /**
     * Each handler and the listener is created once per form and given this form, so they all act
     * on the same instance.
     */
    private PairEventListener worksHandler = new WallSelectionListener(this);
    private PairEventListener scienceHandler = new MenuSwitchListener(this);
    private ActionListener actionListener = new WorkQueueListener(this);

    public WorkQueueForm(String data) {
        super(data);
        setLayout(new BoxLayout(BoxLayout.Y_AXIS));

        setScrollable(true);

        this.parts = CivaLWUIT.split(data, "|");
        // Replies with three or fewer fields leave the screen without content rows.
        if (this.parts.length > 3) {
            if (CivaLWUIT.gameScriptPath.indexOf("m=") < 0) {
                this.queueLink = CivaLWUIT.createLink(this.actionListener, "?", "help_j.php?m=queue&");

                CivaLWUIT.addItems(this, new Component[]{
                        new Label("Очередь работ "),
                        new Label("["),
                        this.queueLink,
                        new Label("]")
                });

                // Fields 3 and 4 are shown in brackets after the works and research links; for
                // example, a field 3 of "2" is shown as "(2)".
                this.worksLink = CivaLWUIT.createLink(this.actionListener, "Работы", "works_query_j.php?m=works&");

                CivaLWUIT.addItems(this, new Component[]{
                        this.worksLink,
                        new Label("(" + this.parts[3] + ")"),
                });

                // The focus setters are called in pairs on two neighbouring links, first to second and
                // second to first, so focus can move between them in both directions.
                this.queueLink.setNextFocusDown(this.worksLink);
                this.worksLink.setNextFocusUp(this.queueLink);

                // Reusing queueLink drops the only field reference to the help link, but the help
                // link's focus pointer to worksLink is already set, so focus runs from help to
                // works to research.
                this.queueLink = CivaLWUIT.createLink(this.actionListener, "Исследования", "works_query_j.php?m=science&");

                CivaLWUIT.addItems(this, new Component[]{
                        this.queueLink,
                        new Label("(" + this.parts[4] + ")"),
                });

                this.worksLink.setNextFocusDown(this.queueLink);
                this.queueLink.setNextFocusUp(this.worksLink);

                return;
            } else if ((CivaLWUIT.gameScriptPath.indexOf("m=works") > 0) || (CivaLWUIT.gameScriptPath.indexOf("m=science") > 0)) {
                // Only codes starting with H2, H3, H4 or K add a message. Any other field 3 adds
                // none, and the queue is still listed.
                if (this.parts[3].startsWith("H2")) {
                    CivaLWUIT.addLabel(this, "Такой работы или исследования не существует.");
                } else if (this.parts[3].startsWith("H3")) {
                    CivaLWUIT.addLabel(this, "Нельзя увеличить еще.");
                } else if (this.parts[3].startsWith("H4")) {
                    CivaLWUIT.addLabel(this, "Нельзя уменьшить еще.");
                } else if (this.parts[3].startsWith("K")) {
                    CivaLWUIT.addLabel(this, "Приоритет изменен.");
                }

                // A field 4 starting with '0' selects the works queue, and anything else selects
                // research. The word is written back into parts, so later checks use
                // startsWith("w") and the URLs use it as the m value.
                if (this.parts[4].startsWith("0")) {
                    this.parts[4] = "works";
                } else {
                    this.parts[4] = "science";
                }

                // The header row style uses the form's font, no margin and a padding of 1 on each
                // side.
                Style commandStyle = new Style();

                commandStyle.setBgColor(0xFFCC66);

                commandStyle.setMargin(0, 0, 0, 0);
                commandStyle.setPadding(1, 1, 1, 1);
                commandStyle.setFgColor(0x663300);
                commandStyle.setFont(this.getStyle().getFont());

                if (this.parts[4].startsWith("w")) {
                    CivaLWUIT.addButtonRow(this, "Очередь работ:", commandStyle);
                } else {
                    CivaLWUIT.addButtonRow(this, "Очередь исследований:", commandStyle);
                }
                // Field 5 counts as a non-empty queue only when it contains '*'. Entries are
                // separated by '?' and their values by '*'.
                if (this.parts[5].indexOf("*") > -1) {
                    String[] questions = CivaLWUIT.split(this.parts[5], "?");
                    // count numbers only regular entries and skips scheduled ones. For entries
                    // that are scheduled, regular and regular in that order, the labels read "1."
                    // and "2.".
                    int count = 0;
                    for (int i = 0; i < questions.length; i++) {
                        String marks = "";
                        // Entry fields: 0 code, 1 enabled flag ('0' means off), 2 "-1" for a
                        // scheduled entry, 3 date, 4 money, 5 repetitions, 6 queue id used in
                        // every action URL, 7 priority. Regular entries need all eight fields and
                        // scheduled ones at least seven; otherwise indexing throws
                        // ArrayIndexOutOfBoundsException.
                        String[] details = CivaLWUIT.split(questions[i], "*");
                        // A switched-off entry gets an "[x]" mark before its title. Others get an
                        // empty prefix, so their label starts with a space.
                        if (details[1].startsWith("0")) {
                            marks = "[x]";
                        }
                        // A scheduled entry is named through buildingWorkName or
                        // researchTitleByCode from field 0, and shows field 3 as its date in place
                        // of a number and a repetition count.
                        if (details[2].startsWith("-1")) {
                            if (this.parts[4].startsWith("w")) {
                                CivaLWUIT.addLabel(this, marks + " " + "по расписанию: " + CivaLWUIT.buildingWorkName(details[0]));
                            } else {
                                CivaLWUIT.addLabel(this, marks + " " + "по расписанию: " + CivaLWUIT.researchTitleByCode(details[0]));
                            }

                            CivaLWUIT.addLabel(this, "Дата: " + details[3]);
                        } else {
                            count++;
                            if (this.parts[4].startsWith("w")) {
                                CivaLWUIT.addLabel(this, marks + " " + Integer.toString(count) + ". " + CivaLWUIT.buildingWorkName(details[0]));
                            } else {
                                CivaLWUIT.addLabel(this, marks + " " + Integer.toString(count) + ". " + CivaLWUIT.researchTitleByCode(details[0]));
                            }
                            CivaLWUIT.addLabel(this, "Повторений: " + details[5]);
                        }
                        if (this.parts[4].startsWith("w")) {
                            // In the works queue, money is shown only for codes starting with A,
                            // B, C or D; research entries always show it.
                            if (details[0].startsWith("A") || details[0].startsWith("B") || details[0].startsWith("C") || details[0].startsWith("D")) {
                                CivaLWUIT.addLabel(this, "Денег на работу: " + details[4]);
                            }
                        } else {
                            CivaLWUIT.addLabel(this, "Денег на исследование: " + details[4]);
                        }

                        // Only the opposite state is a link: an entry that is off offers "on"
                        // (n=on), and an entry that is on offers "off" (n=off).
                        if (details[1].startsWith("0")) {
                            CivaLWUIT.addItems(this, new Component[]{
                                    new Label("["),
                                    CivaLWUIT.createLink(this.actionListener, "вкл", "works_query_j.php?m=" + this.parts[4] + "&n=on&qid=" + details[6] + "&"),
                                    new Label("/выкл]")
                            });
                        } else {
                            CivaLWUIT.addItems(this, new Component[]{
                                    new Label("[вкл/"),
                                    CivaLWUIT.createLink(this.actionListener, "выкл", "works_query_j.php?m=" + this.parts[4] + "&n=off&qid=" + details[6] + "&"),
                                    new Label("]")
                            });
                        }

                        // Priority controls appear only for regular entries. The '+' link sends
                        // n=minus and the '-' link sends n=plus.
                        if (!details[2].startsWith("-1")) {
                            CivaLWUIT.addItems(this, new Component[]{
                                    new Label("Приоритет: " + details[7]),
                                    new Label("["),
                                    CivaLWUIT.createLink(this.actionListener, "+", "works_query_j.php?m=" + this.parts[4] + "&n=minus&qid=" + details[6] + "&"),
                                    new Label("/"),
                                    CivaLWUIT.createLink(this.actionListener, "-", "works_query_j.php?m=" + this.parts[4] + "&n=plus&qid=" + details[6] + "&"),
                                    new Label("]")
                            });
                        }

                        // queueLink is overwritten on each pass, so after the loop it holds the
                        // last entry's delete link.
                        if (this.parts[4].startsWith("w")) {
                            this.queueLink = CivaLWUIT.createLink(this.actionListener, "Удалить работу", "works_query_j.php?m=works&n=del&qid=" + details[6] + "&");
                        } else {
                            this.queueLink = CivaLWUIT.createLink(this.actionListener, "Удалить исследование", "works_query_j.php?m=science&n=del&qid=" + details[6] + "&");
                        }

                        CivaLWUIT.addItems(this, new Component[]{this.queueLink});

                        CivaLWUIT.addLabel(this, "------");
                    }

                    if (this.parts[4].startsWith("w")) {
                        // The add link sends n=add with go=1 for the selected queue and carries no
                        // qid.
                        this.worksLink = CivaLWUIT.createLink(this.actionListener, "Добавить работу", "works_query_j.php?m=works&n=add&go=1&");
                    } else {
                        this.worksLink = CivaLWUIT.createLink(this.actionListener, "Добавить исследование", "works_query_j.php?m=science&n=add&go=1&");
                    }

                    CivaLWUIT.addItems(this, new Component[]{this.worksLink});

                    // The last delete link and the add link are focus-paired. queueLink is still
                    // null here only if the loop created no delete link.
                    if (this.queueLink != null) {
                        this.queueLink.setNextFocusDown(this.worksLink);
                        this.worksLink.setNextFocusUp(this.queueLink);
                    }

                    // The three bulk links carry no qid and send n=delall, n=stopall and n=onall
                    // for the selected queue.
                    CivaLWUIT.addItems(this, new Component[]{
                            CivaLWUIT.createLink(this.actionListener, "Удалить всю очередь", "works_query_j.php?m=" + this.parts[4] + "&n=delall&")
                    });
                    CivaLWUIT.addItems(this, new Component[]{
                            CivaLWUIT.createLink(this.actionListener, "Остановить всю очередь", "works_query_j.php?m=" + this.parts[4] + "&n=stopall&")
                    });
                    CivaLWUIT.addItems(this, new Component[]{
                            CivaLWUIT.createLink(this.actionListener, "Запустить всю очередь", "works_query_j.php?m=" + this.parts[4] + "&n=onall&")
                    });
                } else {
                    // With no '*' in field 5, the queue is shown as empty and only the add link
                    // follows, with no focus pairing.
                    CivaLWUIT.addLabel(this, "Очередь пуста");

                    if (this.parts[4].startsWith("w")) {
                        this.worksLink = CivaLWUIT.createLink(this.actionListener, "Добавить работу", "works_query_j.php?m=works&n=add&go=1&");
                    } else {
                        this.worksLink = CivaLWUIT.createLink(this.actionListener, "Добавить исследование", "works_query_j.php?m=science&n=add&go=1&");
                    }

                    CivaLWUIT.addItems(this, new Component[]{this.worksLink});
                }
            }
        }
    }

    // Static accessors for the form's state.
    static Dialog getForm(WorkQueueForm queue) {
        return queue.form;
    }

    static Label getStatusLabel(WorkQueueForm queue) {
        return queue.statusLabel;
    }

    static ButtonItem getQueueMenu(WorkQueueForm queue) {
        return queue.queueMenu;
    }

    static Label getWorksLabel(WorkQueueForm queue) {
        return queue.worksLabel;
    }

    static ButtonItem getWorksMenu(WorkQueueForm queue) {
        return queue.worksMenu;
    }

    static Label getScienceLabel(WorkQueueForm queue) {
        return queue.scienceLabel;
    }

    static ButtonItem getScienceMenu(WorkQueueForm queue) {
        return queue.scienceMenu;
    }

    static Label getQueueLabel(WorkQueueForm queue) {
        return queue.queueLabel;
    }

    static ButtonItem getSciencesMenu(WorkQueueForm queue) {
        return queue.sciencesMenu;
    }

    static Label getSummaryLabel(WorkQueueForm queue) {
        return queue.summaryLabel;
    }

    static TextInput getScheduleBar(WorkQueueForm queue) {
        return queue.scheduleBar;
    }

    static Label getTitleLabel(WorkQueueForm queue) {
        return queue.titleLabel;
    }

    static TextInput getWorksBar(WorkQueueForm queue) {
        return queue.worksBar;
    }

    static Label getResultLabel(WorkQueueForm queue) {
        return queue.resultLabel;
    }

    static Label getDetailLabel(WorkQueueForm queue) {
        return queue.detailLabel;
    }

    static ButtonItem getEmptyMenu(WorkQueueForm queue) {
        return queue.emptyMenu;
    }

    static Label getPriorityLabel(WorkQueueForm queue) {
        return queue.priorityLabel;
    }

    static TextInput getScienceBar(WorkQueueForm queue) {
        return queue.scienceBar;
    }

    static Label getDateLabel(WorkQueueForm queue) {
        return queue.dateLabel;
    }

    static TextInput getQueueBar(WorkQueueForm queue) {
        return queue.queueBar;
    }

    /**
     * Returns the array itself, not a copy, so changes made by callers are seen by the form. In
     * queue mode, field 4 holds "works" or "science" rather than the reply's original value.
     */
    static String[] getParts(WorkQueueForm queue) {
        return queue.parts;
    }

    /**
     * Each setter stores its argument in the matching field and returns that same argument, so a
     * caller can assign a new component and use it in one expression.
     */
    static Dialog setForm(WorkQueueForm queue, Dialog form) {
        queue.form = form;
        return form;
    }

    static Label setStatusLabel(WorkQueueForm queue, Label statusLabel) {
        queue.statusLabel = statusLabel;
        return statusLabel;
    }

    static ButtonItem setQueueMenu(WorkQueueForm queue, ButtonItem queueMenu) {
        queue.queueMenu = queueMenu;
        return queueMenu;
    }

    /**
     * The two pair listeners have getters but no setters, so each stays the instance created with
     * the form.
     */
    static PairEventListener getWorksHandler(WorkQueueForm queue) {
        return queue.worksHandler;
    }

    static Label setWorksLabel(WorkQueueForm queue, Label worksLabel) {
        queue.worksLabel = worksLabel;
        return worksLabel;
    }

    static ButtonItem setWorksMenu(WorkQueueForm queue, ButtonItem worksMenu) {
        queue.worksMenu = worksMenu;
        return worksMenu;
    }

    static Label setQueueLabel(WorkQueueForm queue, Label queueLabel) {
        queue.queueLabel = queueLabel;
        return queueLabel;
    }

    static Label setSummaryLabel(WorkQueueForm queue, Label summaryLabel) {
        queue.summaryLabel = summaryLabel;
        return summaryLabel;
    }

    static TextInput setScheduleBar(WorkQueueForm queue, TextInput scheduleBar) {
        queue.scheduleBar = scheduleBar;
        return scheduleBar;
    }

    static ButtonItem setSciencesMenu(WorkQueueForm queue, ButtonItem sciencesMenu) {
        queue.sciencesMenu = sciencesMenu;
        return sciencesMenu;
    }

    static Label setScienceLabel(WorkQueueForm queue, Label scienceLabel) {
        queue.scienceLabel = scienceLabel;
        return scienceLabel;
    }

    static ButtonItem setScienceMenu(WorkQueueForm queue, ButtonItem scienceMenu) {
        queue.scienceMenu = scienceMenu;
        return scienceMenu;
    }

    static PairEventListener getScienceHandler(WorkQueueForm queue) {
        return queue.scienceHandler;
    }

    static Label setTitleLabel(WorkQueueForm queue, Label titleLabel) {
        queue.titleLabel = titleLabel;
        return titleLabel;
    }

    static TextInput setWorksBar(WorkQueueForm queue, TextInput worksBar) {
        queue.worksBar = worksBar;
        return worksBar;
    }

    static Label setResultLabel(WorkQueueForm queue, Label resultLabel) {
        queue.resultLabel = resultLabel;
        return resultLabel;
    }

    static Label setDetailLabel(WorkQueueForm queue, Label detailLabel) {
        queue.detailLabel = detailLabel;
        return detailLabel;
    }

    static Label setPriorityLabel(WorkQueueForm queue, Label priorityLabel) {
        queue.priorityLabel = priorityLabel;
        return priorityLabel;
    }

    static Label setDateLabel(WorkQueueForm queue, Label dateLabel) {
        queue.dateLabel = dateLabel;
        return dateLabel;
    }

    static ButtonItem setEmptyMenu(WorkQueueForm queue, ButtonItem emptyMenu) {
        queue.emptyMenu = emptyMenu;
        return emptyMenu;
    }

    static TextInput setScienceBar(WorkQueueForm queue, TextInput scienceBar) {
        queue.scienceBar = scienceBar;
        return scienceBar;
    }

    static TextInput setQueueBar(WorkQueueForm queue, TextInput queueBar) {
        queue.queueBar = queueBar;
        return queueBar;
    }
}
