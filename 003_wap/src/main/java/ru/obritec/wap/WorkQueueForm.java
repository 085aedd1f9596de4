package ru.obritec.wap;

import unnamed.ac;
import unnamed.aj;
import unnamed.am;
import unnamed.ao;
import unnamed.as;
import unnamed.bm;
import unnamed.bt;
import unnamed.m;
import unnamed.t;

/**
 * Screen for the work and research queues, built from one "|"-separated server reply; which layout
 * is built depends on the "m=" parameter of the current URL.
 */
public final class WorkQueueForm extends BaseScreen {
    private String[] parts;
    private am form;

    private aj statusLabel;

    private m queueMenu;
    private aj worksLabel;
    private m worksMenu;

    private aj scienceLabel;
    private m scienceMenu;
    private aj queueLabel;
    private m sciencesMenu;

    private aj summaryLabel;
    private aj titleLabel;

    private ao worksBar;
    private ao scienceBar;
    private ao queueBar;
    private ao scheduleBar;

    private aj resultLabel;
    private aj detailLabel;
    private aj priorityLabel;
    private aj dateLabel;
    private m emptyMenu;

    private t worksLink = null;
    private t queueLink;

    private bm worksHandler = new WallSelectionListener(this);
    private bm scienceHandler = new MenuSwitchListener(this);
    private ac actionListener = new WorkQueueListener(this);

    public WorkQueueForm(String data) {
        super(data);
        a(new as(2));

        a_(true);

        // Fields 0 to 2 are not read here; fields 3 and up carry the page content, so a reply with
        // three fields or fewer leaves the screen empty.
        this.parts = CivaLWUIT.split(data, "|");
        if (this.parts.length > 3) {
            // No "m=" in the URL means the entry page: two links, each followed by the count sent
            // in fields 3 and 4.
            if (CivaLWUIT.currentUrl.indexOf("m=") < 0) {
                this.queueLink = CivaLWUIT.createLink(this.actionListener, "?", "help_j.php?m=queue&");

                CivaLWUIT.addItems(this, new t[]{
                        new aj("Очередь работ "),
                        new aj("["),
                        this.queueLink,
                        new aj("]")
                });

                this.worksLink = CivaLWUIT.createLink(this.actionListener, "Работы", "works_query_j.php?m=works&");

                CivaLWUIT.addItems(this, new t[]{
                        this.worksLink,
                        new aj("(" + this.parts[3] + ")"),
                });

                // g and h are called in pairs on two neighbouring links, first to second and
                // second to first, so focus can move between them in both directions.
                this.queueLink.g(this.worksLink);
                this.worksLink.h(this.queueLink);

                // The same field is reused for the second link; the pairing calls below link it to
                // the "Работы" link.
                this.queueLink = CivaLWUIT.createLink(this.actionListener, "Исследования", "works_query_j.php?m=science&");

                CivaLWUIT.addItems(this, new t[]{
                        this.queueLink,
                        new aj("(" + this.parts[4] + ")"),
                });

                this.worksLink.g(this.queueLink);
                this.queueLink.h(this.worksLink);

                return;
            } else if ((CivaLWUIT.currentUrl.indexOf("m=works") > 0) || (CivaLWUIT.currentUrl.indexOf("m=science") > 0)) {
                // Field 3 holds the result of the last action; an unknown code shows no message.
                if (this.parts[3].startsWith("H2")) {
                    CivaLWUIT.addLabel(this, "Такой работы или исследования не существует.");
                } else if (this.parts[3].startsWith("H3")) {
                    CivaLWUIT.addLabel(this, "Нельзя увеличить еще.");
                } else if (this.parts[3].startsWith("H4")) {
                    CivaLWUIT.addLabel(this, "Нельзя уменьшить еще.");
                } else if (this.parts[3].startsWith("K")) {
                    CivaLWUIT.addLabel(this, "Приоритет изменен.");
                }

                // Field 4 is rewritten from a flag into the mode word used in every link URL
                // below: "0" gives "works", anything else "science". Later checks only test the
                // first letter "w".
                if (this.parts[4].startsWith("0")) {
                    this.parts[4] = "works";
                } else {
                    this.parts[4] = "science";
                }

                bt commandStyle = new bt();

                commandStyle.a(0xFFCC66);

                commandStyle.b(0, 0, 0, 0);
                commandStyle.a(1, 1, 1, 1);
                commandStyle.b(0x663300);
                commandStyle.a(this.a_11().a_5());

                if (this.parts[4].startsWith("w")) {
                    CivaLWUIT.addCommandField(this, "Очередь работ:", commandStyle);
                } else {
                    CivaLWUIT.addCommandField(this, "Очередь исследований:", commandStyle);
                }
                // Without any "*" the queue counts as empty, even if field 5 is not blank.
                if (this.parts[5].indexOf("*") > -1) {
                    // Entries are separated by "?" and their fields by "*". Indexes 0 to 7 are
                    // read, so an entry with fewer than eight fields throws
                    // ArrayIndexOutOfBoundsException.
                    String[] questions = CivaLWUIT.split(this.parts[5], "?");
                    int count = 0;
                    for (int i = 0; i < questions.length; i++) {
                        String marks = "";
                        String[] details = CivaLWUIT.split(questions[i], "*");
                        // Entry field 1 starting with "0" marks the entry as off; the on/off link
                        // below follows the same test.
                        if (details[1].startsWith("0")) {
                            marks = "[x]";
                        }
                        // Entry field 2 starting with "-1" marks a scheduled entry: it shows a
                        // date instead of a number and repeat count and gets no priority controls.
                        if (details[2].startsWith("-1")) {
                            if (this.parts[4].startsWith("w")) {
                                CivaLWUIT.addLabel(this, marks + " " + "по расписанию: " + CivaLWUIT.buildingWorkName(details[0]));
                            } else {
                                CivaLWUIT.addLabel(this, marks + " " + "по расписанию: " + CivaLWUIT.productionLetterName(details[0]));
                            }

                            CivaLWUIT.addLabel(this, "Дата: " + details[3]);
                        } else {
                            // Only non-scheduled entries are numbered, so with entries scheduled,
                            // normal, normal the labels read "по расписанию", "1.", "2.".
                            count++;
                            if (this.parts[4].startsWith("w")) {
                                CivaLWUIT.addLabel(this, marks + " " + Integer.toString(count) + ". " + CivaLWUIT.buildingWorkName(details[0]));
                            } else {
                                CivaLWUIT.addLabel(this, marks + " " + Integer.toString(count) + ". " + CivaLWUIT.productionLetterName(details[0]));
                            }
                            CivaLWUIT.addLabel(this, "Повторений: " + details[5]);
                        }
                        if (this.parts[4].startsWith("w")) {
                            // In the works queue the money line appears only for codes starting
                            // with A to D; research entries always show it.
                            if (details[0].startsWith("A") || details[0].startsWith("B") || details[0].startsWith("C") || details[0].startsWith("D")) {
                                CivaLWUIT.addLabel(this, "Денег на работу: " + details[4]);
                            }
                        } else {
                            CivaLWUIT.addLabel(this, "Денег на исследование: " + details[4]);
                        }

                        if (details[1].startsWith("0")) {
                            CivaLWUIT.addItems(this, new t[]{
                                    new aj("["),
                                    CivaLWUIT.createLink(this.actionListener, "вкл", "works_query_j.php?m=" + this.parts[4] + "&n=on&qid=" + details[6] + "&"),
                                    new aj("/выкл]")
                            });
                        } else {
                            CivaLWUIT.addItems(this, new t[]{
                                    new aj("[вкл/"),
                                    CivaLWUIT.createLink(this.actionListener, "выкл", "works_query_j.php?m=" + this.parts[4] + "&n=off&qid=" + details[6] + "&"),
                                    new aj("]")
                            });
                        }

                        if (!details[2].startsWith("-1")) {
                            CivaLWUIT.addItems(this, new t[]{
                                    new aj("Приоритет: " + details[7]),
                                    new aj("["),
                                    CivaLWUIT.createLink(this.actionListener, "+", "works_query_j.php?m=" + this.parts[4] + "&n=minus&qid=" + details[6] + "&"),
                                    new aj("/"),
                                    CivaLWUIT.createLink(this.actionListener, "-", "works_query_j.php?m=" + this.parts[4] + "&n=plus&qid=" + details[6] + "&"),
                                    new aj("]")
                            });
                        }

                        if (this.parts[4].startsWith("w")) {
                            // Each entry overwrites queueLink, so after the loop it holds the
                            // delete link of the last entry.
                            this.queueLink = CivaLWUIT.createLink(this.actionListener, "Удалить работу", "works_query_j.php?m=works&n=del&qid=" + details[6] + "&");
                        } else {
                            this.queueLink = CivaLWUIT.createLink(this.actionListener, "Удалить исследование", "works_query_j.php?m=science&n=del&qid=" + details[6] + "&");
                        }

                        CivaLWUIT.addItems(this, new t[]{this.queueLink});

                        CivaLWUIT.addLabel(this, "------");
                    }

                    if (this.parts[4].startsWith("w")) {
                        this.worksLink = CivaLWUIT.createLink(this.actionListener, "Добавить работу", "works_query_j.php?m=works&n=add&go=1&");
                    } else {
                        this.worksLink = CivaLWUIT.createLink(this.actionListener, "Добавить исследование", "works_query_j.php?m=science&n=add&go=1&");
                    }

                    CivaLWUIT.addItems(this, new t[]{this.worksLink});

                    // Pairs the last delete link with the add link for focus movement. Every path
                    // to this point has run the loop at least once, so queueLink is not null here.
                    if (this.queueLink != null) {
                        this.queueLink.g(this.worksLink);
                        this.worksLink.h(this.queueLink);
                    }

                    CivaLWUIT.addItems(this, new t[]{
                            CivaLWUIT.createLink(this.actionListener, "Удалить всю очередь", "works_query_j.php?m=" + this.parts[4] + "&n=delall&")
                    });
                    CivaLWUIT.addItems(this, new t[]{
                            CivaLWUIT.createLink(this.actionListener, "Остановить всю очередь", "works_query_j.php?m=" + this.parts[4] + "&n=stopall&")
                    });
                    CivaLWUIT.addItems(this, new t[]{
                            CivaLWUIT.createLink(this.actionListener, "Запустить всю очередь", "works_query_j.php?m=" + this.parts[4] + "&n=onall&")
                    });
                } else {
                    // The empty case offers only the add link, with no bulk delete, stop or start
                    // actions.
                    CivaLWUIT.addLabel(this, "Очередь пуста");

                    if (this.parts[4].startsWith("w")) {
                        this.worksLink = CivaLWUIT.createLink(this.actionListener, "Добавить работу", "works_query_j.php?m=works&n=add&go=1&");
                    } else {
                        this.worksLink = CivaLWUIT.createLink(this.actionListener, "Добавить исследование", "works_query_j.php?m=science&n=add&go=1&");
                    }

                    CivaLWUIT.addItems(this, new t[]{this.worksLink});
                }
            }
        }
    }

    // Static accessors for the form's state.
    static am getForm(WorkQueueForm queue) {
        return queue.form;
    }

    static aj getStatusLabel(WorkQueueForm queue) {
        return queue.statusLabel;
    }

    static m getQueueMenu(WorkQueueForm queue) {
        return queue.queueMenu;
    }

    static aj getWorksLabel(WorkQueueForm queue) {
        return queue.worksLabel;
    }

    static m getWorksMenu(WorkQueueForm queue) {
        return queue.worksMenu;
    }

    static aj getScienceLabel(WorkQueueForm queue) {
        return queue.scienceLabel;
    }

    static m getScienceMenu(WorkQueueForm queue) {
        return queue.scienceMenu;
    }

    static aj getQueueLabel(WorkQueueForm queue) {
        return queue.queueLabel;
    }

    static m getSciencesMenu(WorkQueueForm queue) {
        return queue.sciencesMenu;
    }

    static aj getSummaryLabel(WorkQueueForm queue) {
        return queue.summaryLabel;
    }

    static ao getScheduleBar(WorkQueueForm queue) {
        return queue.scheduleBar;
    }

    static aj getTitleLabel(WorkQueueForm queue) {
        return queue.titleLabel;
    }

    static ao getWorksBar(WorkQueueForm queue) {
        return queue.worksBar;
    }

    static aj getResultLabel(WorkQueueForm queue) {
        return queue.resultLabel;
    }

    static aj getDetailLabel(WorkQueueForm queue) {
        return queue.detailLabel;
    }

    static m getEmptyMenu(WorkQueueForm queue) {
        return queue.emptyMenu;
    }

    static aj getPriorityLabel(WorkQueueForm queue) {
        return queue.priorityLabel;
    }

    static ao getScienceBar(WorkQueueForm queue) {
        return queue.scienceBar;
    }

    static aj getDateLabel(WorkQueueForm queue) {
        return queue.dateLabel;
    }

    static ao getQueueBar(WorkQueueForm queue) {
        return queue.queueBar;
    }

    static String[] getParts(WorkQueueForm queue) {
        return queue.parts;
    }

    static am setForm(WorkQueueForm queue, am form) {
        queue.form = form;
        return form;
    }

    static aj setStatusLabel(WorkQueueForm queue, aj statusLabel) {
        queue.statusLabel = statusLabel;
        return statusLabel;
    }

    static m setQueueMenu(WorkQueueForm queue, m queueMenu) {
        queue.queueMenu = queueMenu;
        return queueMenu;
    }

    static bm getWorksHandler(WorkQueueForm queue) {
        return queue.worksHandler;
    }

    static aj setWorksLabel(WorkQueueForm queue, aj worksLabel) {
        queue.worksLabel = worksLabel;
        return worksLabel;
    }

    static m setWorksMenu(WorkQueueForm queue, m worksMenu) {
        queue.worksMenu = worksMenu;
        return worksMenu;
    }

    static aj setQueueLabel(WorkQueueForm queue, aj queueLabel) {
        queue.queueLabel = queueLabel;
        return queueLabel;
    }

    static aj setSummaryLabel(WorkQueueForm queue, aj summaryLabel) {
        queue.summaryLabel = summaryLabel;
        return summaryLabel;
    }

    static ao setScheduleBar(WorkQueueForm queue, ao scheduleBar) {
        queue.scheduleBar = scheduleBar;
        return scheduleBar;
    }

    static m setSciencesMenu(WorkQueueForm queue, m sciencesMenu) {
        queue.sciencesMenu = sciencesMenu;
        return sciencesMenu;
    }

    static aj setScienceLabel(WorkQueueForm queue, aj scienceLabel) {
        queue.scienceLabel = scienceLabel;
        return scienceLabel;
    }

    static m setScienceMenu(WorkQueueForm queue, m scienceMenu) {
        queue.scienceMenu = scienceMenu;
        return scienceMenu;
    }

    static bm getScienceHandler(WorkQueueForm queue) {
        return queue.scienceHandler;
    }

    static aj setTitleLabel(WorkQueueForm queue, aj titleLabel) {
        queue.titleLabel = titleLabel;
        return titleLabel;
    }

    static ao setWorksBar(WorkQueueForm queue, ao worksBar) {
        queue.worksBar = worksBar;
        return worksBar;
    }

    static aj setResultLabel(WorkQueueForm queue, aj resultLabel) {
        queue.resultLabel = resultLabel;
        return resultLabel;
    }

    static aj setDetailLabel(WorkQueueForm queue, aj detailLabel) {
        queue.detailLabel = detailLabel;
        return detailLabel;
    }

    static aj setPriorityLabel(WorkQueueForm queue, aj priorityLabel) {
        queue.priorityLabel = priorityLabel;
        return priorityLabel;
    }

    static aj setDateLabel(WorkQueueForm queue, aj dateLabel) {
        queue.dateLabel = dateLabel;
        return dateLabel;
    }

    static m setEmptyMenu(WorkQueueForm queue, m emptyMenu) {
        queue.emptyMenu = emptyMenu;
        return emptyMenu;
    }

    static ao setScienceBar(WorkQueueForm queue, ao scienceBar) {
        queue.scienceBar = scienceBar;
        return scienceBar;
    }

    static ao setQueueBar(WorkQueueForm queue, ao queueBar) {
        queue.queueBar = queueBar;
        return queueBar;
    }
}
