/*
 * Turns a tap on a market label into a server-side trade action and shows the result in popup
 * dialogs. The label's text becomes the request path, and markers inside it (m=sell, m=add,
 * m=chprice, m=takeoffpart, m=takeoff, m=buy, and m=space with n=plus or n=minus) choose which
 * flow runs. Each flow fills the shared CivaLWUIT.paramNames/paramValues slots and calls
 * CivaLWUIT.requestGameState. It then splits the reply on "|" and branches on a status code in a
 * fixed field. On success it clears its slots and points requestUrl at buildings/keeping_j.php,
 * and GameForm.refresh runs at the end only when updateUI is true.
 */
package ru.obritec.wap;

import unnamed.ActionListener;
import unnamed.AxisLayout;
import unnamed.CommandEvent;
import unnamed.InputField;
import unnamed.MenuCommand;
import unnamed.PopupDialog;

/**
 * Handles command events for one GameForm and keeps no state of its own besides that form; request
 * data lives in static fields of CivaLWUIT, and the current popup is stored on the form.
 */
final class TradeActionListener implements ActionListener {

    /**
     * The screen this listener works on.
     */
    private final GameForm screen;

    /**
     * Binds the listener to the form whose view width sizes every popup and whose dialog slot and
     * resource fields each flow uses.
     */
    TradeActionListener(final GameForm form) {
        screen = form;
    }

    /**
     * Runs a whole trade flow inside the event callback: each showModal result is tested right
     * after the call, and each requestGameState call sits between those prompts, so prompts and
     * requests happen strictly in the order written.
     */
    public final void actionPerformed(CommandEvent event) {
        // Events whose source is not a LabelItem are ignored completely: no request is made and no
        // refresh happens.
        if (event.getSource() instanceof LabelItem) {
            LabelItem label = (LabelItem) event.getSource();
            
            // Clear all fields
            for (int i = 0; i < CivaLWUIT.paramNames.length; i++) {
                // Every slot is wiped first. Failed, refused or cancelled flows below never clear
                // slots 1 and 2, so without this wipe their values would ride along with the next
                // request.
                CivaLWUIT.paramNames[i] = null;
                CivaLWUIT.paramValues[i] = null;
            }
            
            // Slot 0 is written after the wipe on every handled event, so each request below
            // carries &clv with CivaLWUIT.baseValue; the action flows only ever write slots 1 and
            // 2.
            CivaLWUIT.paramNames[0] = "&clv";
            CivaLWUIT.paramValues[0] = CivaLWUIT.baseValue;

            // The label's text is the request path. The indexOf tests below look for markers in
            // it, and a label with none of them is simply loaded through the refresh at the end.
            CivaLWUIT.requestUrl = label.getLabel();
            
            // Starts true so that a plain navigation label is followed. Each action flow sets it
            // to false at once and sets it back to true only on its success branch. A cancel, a
            // failed input check, a short reply or any refusal code therefore leaves the screen as
            // it is.
            boolean updateUI = true;
            
            // Sell resource
            if (CivaLWUIT.requestUrl.indexOf("m=sell") > -1) {
                // Selling first asks the server, before any form is shown, whether selling is
                // possible; if it is, the reply carries the allowed price range.
                updateUI = false;
                // requestGameState takes no arguments. The code sets requestUrl and the slots
                // before each call, and here only slot 0 is filled, so this first request sends
                // just the sell path and &clv.
                String resp = CivaLWUIT.requestGameState();
                // The reply is split with "|" as the separator; in the trade flows the status
                // code, or the first data value, is field 4.
                String[] loginResp = CivaLWUIT.splitFields(resp, "|");

                // Five fields are needed before field 4 can be read. A shorter reply ends the flow
                // silently with updateUI false, and no dialog is created.
                if (loginResp.length > 4) {
                    // A fresh dialog is stored on the form for each flow, and every following step
                    // fetches it back through GameForm.getDialog rather than keeping a local
                    // reference.
                    GameForm.setDialog(screen, new PopupDialog());
                    // The popup is made 6 less than the width of the form's view.
                    GameForm.getDialog(screen).setWidth(screen.getView().getWidth() - 6);
                    GameForm.getDialog(screen).setLayout(new AxisLayout(2));
                    GameForm.getDialog(screen).setTitle("\u041f\u0440\u043e\u0434\u0430\u0436\u0430 \u0440\u0435\u0441\u0443\u0440\u0441\u0430");

                    // G5 and G6 end the flow with a message and a single dismiss command. Any
                    // other value in field 4 is shown as the low end of the price range, with
                    // field 5 as the high end. For example, fields 4 and 5 of "10" and "25" give
                    // the range text 10-25.
                    if (loginResp[4].startsWith("G5")) {
                        // Case 1: enemy troops on the territory
                        CivaLWUIT.addLabelRow(GameForm.getDialog(screen), "\u0412\u044b \u043d\u0435 \u043c\u043e\u0436\u0435\u0442\u0435 \u043f\u0440\u043e\u0434\u0430\u0432\u0430\u0442\u044c \u0440\u0435\u0441\u0443\u0440\u0441\u044b, \u043f\u043e\u043a\u0430 \u043d\u0430 \u0432\u0430\u0448\u0435\u0439 \u0442\u0435\u0440\u0440\u0438\u0442\u043e\u0440\u0438\u0438 \u0441\u0442\u043e\u0438\u0442 \u0432\u0440\u0430\u0436\u0435\u0441\u043a\u0438\u0439 \u043e\u0442\u0440\u044f\u0434.");

                        // Message-only dialog with one command; the command that showModal returns
                        // is not looked at, because the flow ends here either way.
                        GameForm.getDialog(screen).addCommand(new MenuCommand("\u041e\u043a"));
                        GameForm.getDialog(screen).showModal(3, 3, 3, 3, true);
                    }
                    else if (loginResp[4].startsWith("G6")) {
                        // Case 2: entity already selling
                        CivaLWUIT.addLabelRow(GameForm.getDialog(screen), "\u0412\u044b \u0443\u0436\u0435 \u043f\u0440\u043e\u0434\u0430\u0435\u0442\u0435 " + CivaLWUIT.resourceTitle(GameForm.getResourceFields(screen)[3]));

                        // Same message-only pattern as the G5 branch; the message names the
                        // resource from the fourth of the screen's resource fields.
                        GameForm.getDialog(screen).addCommand(new MenuCommand("\u041e\u043a"));
                        GameForm.getDialog(screen).showModal(3, 3, 3, 3, true);
                    }
                    else {
                       // Case 3: can be selled
                        CivaLWUIT.addLabelRow(GameForm.getDialog(screen), "\u0414\u043e\u043f\u0443\u0441\u0442\u0438\u043c\u044b\u0439 \u0440\u0430\u0437\u0431\u0440\u043e\u0441 \u0446\u0435\u043d: " + loginResp[4] + "-" + loginResp[5] + ".");
                        CivaLWUIT.addLabelRow(GameForm.getDialog(screen), "\u0421\u043a\u043e\u043b\u044c\u043a\u043e \u0440\u0435\u0441\u0443\u0440\u0441\u0430 \u043f\u0440\u043e\u0434\u0430\u0442\u044c:");

                        // The amount to sell is entered here. Its text goes into slot 1 under the
                        // name count, but only if it parses to a positive int.
                        InputField count = new InputField();
                        // ORs flag 2 into the field's current constraint bits, keeping any bits
                        // already set.
                        count.setConstraint(count.getConstraint() | 2);
                        // Limits the field's input modes to the single mode named "123".
                        count.setInputModeOrder(new String[] {"123"});
                        GameForm.getDialog(screen).addComponent(count);

                        CivaLWUIT.addLabelRow(GameForm.getDialog(screen), "\u041f\u043e \u043a\u0430\u043a\u043e\u0439 \u0446\u0435\u043d\u0435:");

                        // The price is entered here; it is checked as text and never parsed, so
                        // any digit string that passes the leading-zero rule is sent unchanged.
                        final InputField price = new InputField();
                        price.setConstraint(price.getConstraint() | 2);
                        price.setInputModeOrder(new String[] {"123"});
                        GameForm.getDialog(screen).addComponent(price);

                        // Both command objects are kept in locals because showModal returns the
                        // command chosen, and the flow compares that result by identity with succ.
                        final MenuCommand fail = new MenuCommand("\u041e\u0442\u043c\u0435\u043d\u0430");
                        final MenuCommand succ = new MenuCommand("\u041f\u043e\u0448\u0435\u043b");
                        GameForm.getDialog(screen).addCommand(fail);
                        GameForm.getDialog(screen).addCommand(succ);
                        // Only the succ object continues the flow; choosing fail, or any other way
                        // the modal ends, stops it with no second request and updateUI still
                        // false.
                        if (GameForm.getDialog(screen).showModal(3, 3, 3, 3, true) == succ) {
                            // Integer.parseInt is reached only after the null and empty checks,
                            // because && short-circuits. "12" passes and "0" stops the flow here.
                            if (count.getText() != null && count.getText().length() > 0 && Integer.parseInt(count.getText()) > 0) {
                                // The price must be non-empty and must not be a lone leading zero.
                                // "0" fails because it starts with 0 and has length 1, while "7"
                                // and "70" pass, and so does "07" because its length is over 1.
                                if (price.getText() != null && price.getText().length() > 0 && (!price.getText().startsWith("0") || price.getText().length() > 1)) {
                                    // Let's try to put this resource on sale...
                                    CivaLWUIT.paramNames[1] = "count";
                                    // Count and price go into slots 1 and 2 beside &clv in slot 0.
                                    // requestUrl still holds the label's sell path, so the second
                                    // request resends that path with the form values.
                                    CivaLWUIT.paramValues[1] = count.getText();
                                    CivaLWUIT.paramNames[2] = "price";
                                    CivaLWUIT.paramValues[2] = price.getText();
                                    // resp and loginResp are reused for the second reply; the
                                    // price range from the first reply is no longer needed once it
                                    // has been shown.
                                    resp = CivaLWUIT.requestGameState();
                                    loginResp = CivaLWUIT.splitFields(resp, "|");

                                    // Same five-field guard. On a short reply the filled dialog is
                                    // not shown again, and slots 1 and 2 keep their values until
                                    // the wipe at the next event.
                                    if (loginResp.length > 4) {
                                        // The same dialog object is reused for the result: the
                                        // input rows and both commands are removed, and one
                                        // dismiss command is added, before the message row.
                                        GameForm.getDialog(screen).removeAll();
                                        GameForm.getDialog(screen).removeAllCommands();
                                        GameForm.getDialog(screen).addCommand(new MenuCommand("\u041e\u043a"));
                                        
                                        // G7, G20 and G8 each add a message and leave updateUI
                                        // false; any other code in field 4 counts as a completed
                                        // sale listing.
                                        if (loginResp[4].startsWith("G7")) {
                                            // not enought resource
                                            CivaLWUIT.addLabelRow(GameForm.getDialog(screen), "\u0423 \u0432\u0430\u0441 \u043d\u0435\u0442 \u0442\u0430\u043a\u043e\u0433\u043e \u043a\u043e\u043b\u0438\u0447\u0435\u0441\u0442\u0432\u0430 \u0440\u0435\u0441\u0443\u0440\u0441\u0430.");
                                        }
                                        else if (loginResp[4].startsWith("G20")) {
                                            // invalid price
                                            CivaLWUIT.addLabelRow(GameForm.getDialog(screen), "\u0426\u0435\u043d\u0430 \u0434\u043e\u043b\u0436\u043d\u0430 \u0431\u044b\u0442\u044c \u0432 \u0434\u043e\u043f\u0443\u0441\u0442\u0438\u043c\u044b\u0445 \u043f\u0440\u0435\u0434\u0435\u043b\u0430\u0445.");
                                        }
                                        else if (loginResp[4].startsWith("G8")) {
                                            // grain reserve would drop too low
                                            CivaLWUIT.addLabelRow(GameForm.getDialog(screen), "\u041f\u0440\u0438 \u043f\u0440\u043e\u0434\u0430\u0436\u0435 \u0437\u0435\u0440\u043d\u0430 \u0443 \u0432\u0430\u0441 \u0432 \u0437\u0430\u043f\u0430\u0441\u0430\u0445 \u0434\u043e\u043b\u0436\u043d\u043e \u043e\u0441\u0442\u0430\u0432\u0430\u0442\u044c\u0441\u044f \u043d\u0435 \u043c\u0435\u043d\u0435\u0435 10000 \u0437\u0435\u0440\u043d\u0430.");
                                        }
                                        else {
                                            // OK
                                            CivaLWUIT.addLabelRow(GameForm.getDialog(screen), "\u0422\u0435\u043f\u0435\u0440\u044c \u0432\u044b \u043f\u0440\u043e\u0434\u0430\u0435\u0442\u0435 " + CivaLWUIT.paramValues[1] + " " + CivaLWUIT.resourceGenitive(GameForm.getResourceFields(screen)[3]) + " \u043f\u043e \u0446\u0435\u043d\u0435 " + CivaLWUIT.paramValues[2]);

                                            // Success is the only sell outcome that lets the final
                                            // refresh run.
                                            updateUI = true;
                                            // The success message on the line above reads slots 1
                                            // and 2 before they are nulled here; nulling them
                                            // first would put the text null into the message.
                                            CivaLWUIT.paramNames[1] = null;
                                            CivaLWUIT.paramValues[1] = null;
                                            CivaLWUIT.paramNames[2] = null;
                                            CivaLWUIT.paramValues[2] = null;
                                            
                                            // Refresh current screen
                                            CivaLWUIT.requestUrl = "buildings/keeping_j.php";
                                        }

                                        // One showModal call displays whichever message the chain
                                        // above added; its return value is ignored because the
                                        // dialog now holds only the dismiss command.
                                        GameForm.getDialog(screen).showModal(3, 3, 3, 3, true);
                                    }
                                }
                            }
                        }
                    }
                }
            }
            else
            // Add resource to selling
            if (CivaLWUIT.requestUrl.indexOf("m=add") > -1) {
                // Adding to an existing sale skips the server pre-check that selling does and
                // shows the amount form straight away; the server's reply to that amount decides
                // the result.
                updateUI = false;
                GameForm.setDialog(screen, new PopupDialog());
                GameForm.getDialog(screen).setWidth(screen.getView().getWidth() - 6);
                GameForm.getDialog(screen).setLayout(new AxisLayout(2));
                GameForm.getDialog(screen).setTitle("\u0414\u043e\u0431\u0430\u0432\u043b\u0435\u043d\u0438\u0435 \u0440\u0435\u0441\u0443\u0440\u0441\u0430");

                // General enter count form
                CivaLWUIT.addLabelRow(GameForm.getDialog(screen), "\u0421\u043a\u043e\u043b\u044c\u043a\u043e \u0440\u0435\u0441\u0443\u0440\u0441\u0430 \u0434\u043e\u0431\u0430\u0432\u0438\u0442\u044c:");
                // The amount to add is entered here, with the same input constraint and mode as
                // the other amount fields.
                InputField count = new InputField();
                count.setConstraint(count.getConstraint() | 2);
                count.setInputModeOrder(new String[] {"123"});
                GameForm.getDialog(screen).addComponent(count);

                final MenuCommand fail = new MenuCommand("\u041e\u0442\u043c\u0435\u043d\u0430");
                final MenuCommand succ = new MenuCommand("\u041f\u043e\u0448\u0435\u043b");
                GameForm.getDialog(screen).addCommand(fail);
                GameForm.getDialog(screen).addCommand(succ);

                // Proceeds only when the returned command is the succ object; cancelling ends the
                // flow with no request.
                if (GameForm.getDialog(screen).showModal(3, 3, 3, 3, true) == succ) {
                    // Same positive-count rule as selling: empty text or "0" stops here without
                    // contacting the server.
                    if (count.getText() != null && count.getText().length() > 0 && Integer.parseInt(count.getText()) > 0) {
                        // Let's try to add this resource...
                        CivaLWUIT.paramNames[1] = "count";
                        // Only slot 1 is used; slot 2 is still null from the wipe at the start.
                        CivaLWUIT.paramValues[1] = count.getText();
                        // This single request carries the label's add path, &clv and count.
                        String resp = CivaLWUIT.requestGameState();
                        String[] loginResp = CivaLWUIT.splitFields(resp, "|");

                        // Guards field 4; the G7 message and the success message also read field
                        // 5.
                        if (loginResp.length > 4) {
                            GameForm.getDialog(screen).removeAll();
                            GameForm.getDialog(screen).removeAllCommands();
                            GameForm.getDialog(screen).addCommand(new MenuCommand("\u041e\u043a"));

                            // The G7 message also shows field 5 of the reply next to its fixed
                            // text.
                            if (loginResp[4].startsWith("G7")) {
                                CivaLWUIT.addLabelRow(GameForm.getDialog(screen), "\u0423 \u0432\u0430\u0441 \u043d\u0435\u0442 \u0442\u0430\u043a\u043e\u0433\u043e \u043a\u043e\u043b\u0438\u0447\u0435\u0441\u0442\u0432\u0430 \u0440\u0435\u0441\u0443\u0440\u0441\u0430. \u0412\u0441\u0435\u0433\u043e: " + loginResp[5]);
                            }
                            else
                            if (loginResp[4].startsWith("G9")) {
                                CivaLWUIT.addLabelRow(GameForm.getDialog(screen), "\u041d\u0435\u043b\u044c\u0437\u044f \u0434\u043e\u0431\u0430\u0432\u043b\u044f\u0442\u044c \u0440\u0435\u0441\u0443\u0440\u0441\u044b \u043d\u0430 \u043f\u0440\u043e\u0434\u0430\u0436\u0443, \u043f\u043e\u043a\u0430 \u043d\u0430 \u0432\u0430\u0448\u0435\u0439 \u0442\u0435\u0440\u0440\u0438\u0442\u043e\u0440\u0438\u0438 \u0441\u0442\u043e\u0438\u0442 \u0432\u0440\u0430\u0436\u0435\u0441\u043a\u0438\u0439 \u043e\u0442\u0440\u044f\u0434.");
                            }
                            else if (loginResp[4].startsWith("G10")) {
                                CivaLWUIT.addLabelRow(GameForm.getDialog(screen), "\u0412\u044b \u043d\u0435 \u043f\u0440\u043e\u0434\u0430\u0435\u0442\u0435 \u044d\u0442\u043e\u0442 \u0440\u0435\u0441\u0443\u0440\u0441.");
                            }
                            else if (loginResp[4].startsWith("G8")) {
                                CivaLWUIT.addLabelRow(GameForm.getDialog(screen), "\u041f\u0440\u0438 \u043f\u0440\u043e\u0434\u0430\u0436\u0435 \u0437\u0435\u0440\u043d\u0430 \u0443 \u0432\u0430\u0441 \u0432 \u0437\u0430\u043f\u0430\u0441\u0430\u0445 \u0434\u043e\u043b\u0436\u043d\u043e \u043e\u0441\u0442\u0430\u0432\u0430\u0442\u044c\u0441\u044f \u043d\u0435 \u043c\u0435\u043d\u0435\u0435 10000 \u0437\u0435\u0440\u043d\u0430.");
                            }
                            else {
                                // Any code other than G7, G9, G10 or G8 counts as success.
                                updateUI = true;

                                // Reset fields
                                CivaLWUIT.paramNames[1] = null;
                                // Slot 1 is cleared only on success; the refusal branches above
                                // leave it filled until the next event's wipe.
                                CivaLWUIT.paramValues[1] = null;

                                // The success message shows field 5 of the reply rather than the
                                // amount the user typed.
                                CivaLWUIT.addLabelRow(GameForm.getDialog(screen), "\u0422\u0435\u043f\u0435\u0440\u044c \u0432\u044b \u043f\u0440\u043e\u0434\u0430\u0435\u0442\u0435 " + loginResp[5] + " " + CivaLWUIT.resourceGenitive(GameForm.getResourceFields(screen)[3]) + ".");

                                // Refresh current screen
                                CivaLWUIT.requestUrl = "buildings/keeping_j.php";
                            }

                            // Shows the single message added above, with its one dismiss command.
                            GameForm.getDialog(screen).showModal(3, 3, 3, 3, true);
                        }
                    }
                }
            }
            
            // Change price
            if (CivaLWUIT.requestUrl.indexOf("m=chprice") > -1) {
                // This test starts a new if chain instead of extending the else chain above, so it
                // is evaluated after the sell and add branches too. It matches only if requestUrl
                // at that point still contains m=chprice.
                updateUI = false;
                // Like selling, a price change first asks the server for a refusal code or the
                // allowed price range before it shows any input.
                String resp = CivaLWUIT.requestGameState();
                String[] loginResp = CivaLWUIT.splitFields(resp, "|");

                if (loginResp.length > 4) {
                    GameForm.setDialog(screen, new PopupDialog());
                    GameForm.getDialog(screen).setWidth(screen.getView().getWidth() - 6);
                    GameForm.getDialog(screen).setLayout(new AxisLayout(2));
                    GameForm.getDialog(screen).setTitle("\u0418\u0437\u043c\u0435\u043d\u0435\u043d\u0438\u0435 \u0446\u0435\u043d\u044b");

                    // G11 and G10 end the flow with a message and a single dismiss command; any
                    // other reply shows field 4 and field 5 as the low and high price.
                    if (loginResp[4].startsWith("G11")) {
                        // Case 1: enemy troops on the territory
                        CivaLWUIT.addLabelRow(GameForm.getDialog(screen), "\u0412\u044b \u043d\u0435 \u043c\u043e\u0436\u0435\u0442\u0435 \u043c\u0435\u043d\u044f\u0442\u044c \u0446\u0435\u043d\u0443, \u043f\u043e\u043a\u0430 \u043d\u0430 \u0432\u0430\u0448\u0435\u0439 \u0442\u0435\u0440\u0440\u0438\u0442\u043e\u0440\u0438\u0438 \u0441\u0442\u043e\u0438\u0442 \u0432\u0440\u0430\u0436\u0435\u0441\u043a\u0438\u0439 \u043e\u0442\u0440\u044f\u0434.");

                        GameForm.getDialog(screen).addCommand(new MenuCommand("\u041e\u043a"));
                        GameForm.getDialog(screen).showModal(3, 3, 3, 3, true);
                    }
                    else if (loginResp[4].startsWith("G10")) {
                        // Case 2: not selling
                        CivaLWUIT.addLabelRow(GameForm.getDialog(screen), "\u0412\u044b \u043d\u0435 \u043f\u0440\u043e\u0434\u0430\u0435\u0442\u0435 \u044d\u0442\u043e\u0442 \u0440\u0435\u0441\u0443\u0440\u0441.");

                        GameForm.getDialog(screen).addCommand(new MenuCommand("\u041e\u043a"));
                        GameForm.getDialog(screen).showModal(3, 3, 3, 3, true);
                    }
                    else {
                       // Case 3: can be selled
                        CivaLWUIT.addLabelRow(GameForm.getDialog(screen), "\u0414\u043e\u043f\u0443\u0441\u0442\u0438\u043c\u044b\u0439 \u0440\u0430\u0437\u0431\u0440\u043e\u0441 \u0446\u0435\u043d: " + loginResp[4] + "-" + loginResp[5] + ".");

                        CivaLWUIT.addLabelRow(GameForm.getDialog(screen), "\u041d\u043e\u0432\u0430\u044f \u0446\u0435\u043d\u0430:");

                        // Only a new price is asked for here; it uses the same input setup as the
                        // other fields.
                        final InputField price = new InputField();
                        price.setConstraint(price.getConstraint() | 2);
                        price.setInputModeOrder(new String[] {"123"});
                        GameForm.getDialog(screen).addComponent(price);

                        final MenuCommand fail = new MenuCommand("\u041e\u0442\u043c\u0435\u043d\u0430");
                        final MenuCommand succ = new MenuCommand("\u041f\u043e\u0448\u0435\u043b");
                        GameForm.getDialog(screen).addCommand(fail);
                        GameForm.getDialog(screen).addCommand(succ);
                        // Continues only when the returned command is the succ object.
                        if (GameForm.getDialog(screen).showModal(3, 3, 3, 3, true) == succ) {
                            // Same price rule as selling: empty text or "0" stops the flow, while
                            // "7" or "07" goes on.
                            if (price.getText() != null && price.getText().length() > 0 && (!price.getText().startsWith("0") || price.getText().length() > 1)) {
                                // Let's try to set the new price...
                                CivaLWUIT.paramNames[1] = "price";
                                // The new price goes into slot 1 under the name price, not into
                                // slot 2 as in the sell flow.
                                CivaLWUIT.paramValues[1] = price.getText();
                                // This second request resends the chprice path with the new price.
                                resp = CivaLWUIT.requestGameState();
                                loginResp = CivaLWUIT.splitFields(resp, "|");

                                // Same five-field guard before field 4 is read.
                                if (loginResp.length > 4) {
                                    GameForm.getDialog(screen).removeAll();
                                    GameForm.getDialog(screen).removeAllCommands();
                                    GameForm.getDialog(screen).addCommand(new MenuCommand("\u041e\u043a"));

                                    // G7, G20 and G8 leave updateUI false; any other code counts
                                    // as a successful price change.
                                    if (loginResp[4].startsWith("G7")) {
                                        // not enought resource
                                        CivaLWUIT.addLabelRow(GameForm.getDialog(screen), "\u0423 \u0432\u0430\u0441 \u043d\u0435\u0442 \u0442\u0430\u043a\u043e\u0433\u043e \u043a\u043e\u043b\u0438\u0447\u0435\u0441\u0442\u0432\u0430 \u0440\u0435\u0441\u0443\u0440\u0441\u0430.");
                                    }
                                    else if (loginResp[4].startsWith("G20")) {
                                        // invalid price
                                        CivaLWUIT.addLabelRow(GameForm.getDialog(screen), "\u0426\u0435\u043d\u0430 \u0434\u043e\u043b\u0436\u043d\u0430 \u0431\u044b\u0442\u044c \u0432 \u0434\u043e\u043f\u0443\u0441\u0442\u0438\u043c\u044b\u0445 \u043f\u0440\u0435\u0434\u0435\u043b\u0430\u0445.");
                                    }
                                    else if (loginResp[4].startsWith("G8")) {
                                        // grain reserve would drop too low
                                        CivaLWUIT.addLabelRow(GameForm.getDialog(screen), "\u041f\u0440\u0438 \u043f\u0440\u043e\u0434\u0430\u0436\u0435 \u0437\u0435\u0440\u043d\u0430 \u0443 \u0432\u0430\u0441 \u0432 \u0437\u0430\u043f\u0430\u0441\u0430\u0445 \u0434\u043e\u043b\u0436\u043d\u043e \u043e\u0441\u0442\u0430\u0432\u0430\u0442\u044c\u0441\u044f \u043d\u0435 \u043c\u0435\u043d\u0435\u0435 10000 \u0437\u0435\u0440\u043d\u0430.");
                                    }
                                    else {
                                        // OK
                                        CivaLWUIT.addLabelRow(GameForm.getDialog(screen), "\u0422\u0435\u043f\u0435\u0440\u044c \u0432\u044b \u043f\u0440\u043e\u0434\u0430\u0435\u0442\u0435 " + CivaLWUIT.resourceTitle(GameForm.getResourceFields(screen)[3]) + " \u043f\u043e \u0446\u0435\u043d\u0435 " + CivaLWUIT.paramValues[1]);

                                        // The message above reads slot 1 before it is nulled
                                        // below; the final refresh then loads
                                        // buildings/keeping_j.php instead of the chprice path.
                                        updateUI = true;
                                        CivaLWUIT.paramNames[1] = null;
                                        CivaLWUIT.paramValues[1] = null;

                                        // Refresh current screen
                                        CivaLWUIT.requestUrl = "buildings/keeping_j.php";
                                    }

                                    // Shows the outcome message with its single dismiss command.
                                    GameForm.getDialog(screen).showModal(3, 3, 3, 3, true);
                                }
                            }
                        }
                    }
                }
            }
            else
            // Take off part from selling
            if (CivaLWUIT.requestUrl.indexOf("m=takeoffpart") > -1) {
                // Taking part of a sale off asks for an amount; the server replies with a code, or
                // with a value in field 4 that the success message shows.
                updateUI = false;
                GameForm.setDialog(screen, new PopupDialog());
                GameForm.getDialog(screen).setWidth(screen.getView().getWidth() - 6);
                GameForm.getDialog(screen).setLayout(new AxisLayout(2));
                GameForm.getDialog(screen).setTitle("\u0421\u043d\u044f\u0442\u044c \u0447\u0430\u0441\u0442\u044c \u0441 \u043f\u0440\u043e\u0434\u0430\u0436\u0438");

                // General enter count form
                CivaLWUIT.addLabelRow(GameForm.getDialog(screen), "\u0421\u043a\u043e\u043b\u044c\u043a\u043e \u0440\u0435\u0441\u0443\u0440\u0441\u0430 \u0441\u043d\u044f\u0442\u044c \u0441 \u043f\u0440\u043e\u0434\u0430\u0436\u0438:");
                InputField count = new InputField();
                count.setConstraint(count.getConstraint() | 2);
                count.setInputModeOrder(new String[] {"123"});
                GameForm.getDialog(screen).addComponent(count);

                final MenuCommand fail = new MenuCommand("\u041e\u0442\u043c\u0435\u043d\u0430");
                final MenuCommand succ = new MenuCommand("\u041f\u043e\u0448\u0435\u043b");
                GameForm.getDialog(screen).addCommand(fail);
                GameForm.getDialog(screen).addCommand(succ);

                // Continues only on the succ command.
                if (GameForm.getDialog(screen).showModal(3, 3, 3, 3, true) == succ) {
                    // Same positive-count rule as the other amount forms.
                    if (count.getText() != null && count.getText().length() > 0 && Integer.parseInt(count.getText()) > 0) {
                        // Let's try to take this part off sale...
                        CivaLWUIT.paramNames[1] = "count";
                        // The amount goes into slot 1 under the name count, and one request
                        // decides the outcome.
                        CivaLWUIT.paramValues[1] = count.getText();
                        String resp = CivaLWUIT.requestGameState();
                        String[] loginResp = CivaLWUIT.splitFields(resp, "|");

                        // Five fields are needed before field 4 can be read.
                        if (loginResp.length > 4) {
                            GameForm.getDialog(screen).removeAll();
                            GameForm.getDialog(screen).removeAllCommands();
                            GameForm.getDialog(screen).addCommand(new MenuCommand("\u041e\u043a"));

                            // G12 and G10 are the non-success codes here; anything else counts as
                            // success.
                            if (loginResp[4].startsWith("G12")) {
                                CivaLWUIT.addLabelRow(GameForm.getDialog(screen), "\u041d\u0430 \u043f\u0440\u043e\u0434\u0430\u0436\u0435 \u0434\u043e\u043b\u0436\u043d\u0430 \u043e\u0441\u0442\u0430\u0442\u044c\u0441\u044f \u0445\u043e\u0442\u044f \u0431\u044b \u0435\u0434\u0438\u043d\u0438\u0446\u0430 \u0440\u0435\u0441\u0443\u0440\u0441\u0430. \u0415\u0441\u043b\u0438 \u0432\u044b \u0445\u043e\u0442\u0438\u0442\u0435 \u0441\u043d\u044f\u0442\u044c \u0440\u0435\u0441\u0443\u0440\u0441 \u0441 \u043f\u0440\u043e\u0434\u0430\u0436\u0438 \u0432\u043e\u043e\u0431\u0449\u0435, \u0432\u043e\u0441\u043f\u043e\u043b\u044c\u0437\u0443\u0439\u0442\u0435\u0441\u044c \u0441\u043e\u043e\u0442\u0432\u0435\u0442\u0441\u0442\u0432\u0443\u044e\u0449\u0435\u0439 \u043a\u043d\u043e\u043f\u043a\u043e\u0439.");
                            }
                            else if (loginResp[4].startsWith("G10")) {
                                CivaLWUIT.addLabelRow(GameForm.getDialog(screen), "\u0412\u044b \u043d\u0435 \u043f\u0440\u043e\u0434\u0430\u0435\u0442\u0435 \u044d\u0442\u043e\u0442 \u0440\u0435\u0441\u0443\u0440\u0441.");
                            }
                            else {
                                updateUI = true;

                                // Reset fields
                                CivaLWUIT.paramNames[1] = null;
                                CivaLWUIT.paramValues[1] = null;

                                // Field 4 of the reply itself, not the typed amount, goes into the
                                // success message.
                                CivaLWUIT.addLabelRow(GameForm.getDialog(screen), "\u0422\u0435\u043f\u0435\u0440\u044c \u0432\u044b \u043f\u0440\u043e\u0434\u0430\u0435\u0442\u0435 " + loginResp[4] + " " + CivaLWUIT.resourceGenitive(GameForm.getResourceFields(screen)[3]) + ".");

                                // Refresh current screen
                                CivaLWUIT.requestUrl = "buildings/keeping_j.php";
                            }

                            // Shows the outcome message.
                            GameForm.getDialog(screen).showModal(3, 3, 3, 3, true);
                        }
                    }
                }
            }
            else
            // Take off from selling
            if (CivaLWUIT.requestUrl.indexOf("m=takeoff") > -1) {
                // This branch is reached only after the takeoffpart test has failed.
                // indexOf("m=takeoff") also matches inside "m=takeoffpart", so the else order is
                // what keeps a partial removal out of this full-removal flow.
                updateUI = false;
                // The flow asks a yes/no question through PopupDialog.confirm instead of showing
                // an input form; a false result ends the flow with no request and updateUI false.
                if (PopupDialog.confirm("\u0421\u043d\u044f\u0442\u044c \u0441 \u043f\u0440\u043e\u0434\u0430\u0436\u0438", "\u0412\u044b \u0443\u0432\u0435\u0440\u0435\u043d\u044b, \u0447\u0442\u043e \u0445\u043e\u0442\u0438\u0442\u0435 \u0441\u043d\u044f\u0442\u044c \u044d\u0442\u043e\u0442 \u0440\u0435\u0441\u0443\u0440\u0441 \u0441 \u043f\u0440\u043e\u0434\u0430\u0436\u0438?", "\u0414\u0430", "\u041e\u0442\u043c\u0435\u043d\u0430")) {
                    // Let's try to take this resource off sale...
                    CivaLWUIT.paramNames[1] = "sure";
                    // sure=1 in slot 1 is the only value sent with the label's path and &clv.
                    CivaLWUIT.paramValues[1] = "1";
                    String resp = CivaLWUIT.requestGameState();
                    String[] loginResp = CivaLWUIT.splitFields(resp, "|");

                    // The result dialog is created only after a usable reply arrives, because the
                    // confirmation used its own popup.
                    if (loginResp.length > 4) {
                        GameForm.setDialog(screen, new PopupDialog());
                        GameForm.getDialog(screen).setWidth(screen.getView().getWidth() - 6);
                        GameForm.getDialog(screen).setLayout(new AxisLayout(2));
                        GameForm.getDialog(screen).setTitle("\u0421\u043d\u044f\u0442\u044c \u0441 \u043f\u0440\u043e\u0434\u0430\u0436\u0438");
                        GameForm.getDialog(screen).addCommand(new MenuCommand("\u041e\u043a"));

                        // G10 is the only non-success code here; any other code in field 4 counts
                        // as a full removal.
                        if (loginResp[4].startsWith("G10")) {
                            // Not selling
                            CivaLWUIT.addLabelRow(GameForm.getDialog(screen), "\u0412\u044b \u043d\u0435 \u043f\u0440\u043e\u0434\u0430\u0435\u0442\u0435 \u044d\u0442\u043e\u0442 \u0440\u0435\u0441\u0443\u0440\u0441.");
                        }
                        else {
                            updateUI = true;

                            // Reset fields
                            CivaLWUIT.paramNames[1] = null;
                            CivaLWUIT.paramValues[1] = null;

                            // The success message names the resource from the fourth of the
                            // screen's resource fields.
                            CivaLWUIT.addLabelRow(GameForm.getDialog(screen), "\u0412\u044b \u043f\u043e\u043b\u043d\u043e\u0441\u0442\u044c\u044e \u0441\u043d\u044f\u043b\u0438 \u0441 \u043f\u0440\u043e\u0434\u0430\u0436\u0438 " + CivaLWUIT.resourceTitle(GameForm.getResourceFields(screen)[3]) + ".");

                            // Refresh current screen
                            CivaLWUIT.requestUrl = "buildings/keeping_j.php";
                        }

                        // Shows the outcome message with its dismiss command.
                        GameForm.getDialog(screen).showModal(3, 3, 3, 3, true);
                    }
                }
            }
            else
            // Buy
            if (CivaLWUIT.requestUrl.indexOf("m=buy") > -1) {
                // Buying takes two requests. The first sends only the count and gets back either a
                // refusal code or two values to show. A second request that adds sure=1 follows
                // only if the user accepts those values.
                updateUI = false;
                GameForm.setDialog(screen, new PopupDialog());
                GameForm.getDialog(screen).setWidth(screen.getView().getWidth() - 6);
                GameForm.getDialog(screen).setLayout(new AxisLayout(2));
                GameForm.getDialog(screen).setTitle("\u041f\u043e\u043a\u0443\u043f\u043a\u0430");

                // General enter count form
                CivaLWUIT.addLabelRow(GameForm.getDialog(screen), "\u0421\u043a\u043e\u043b\u044c\u043a\u043e \u0440\u0435\u0441\u0443\u0440\u0441\u0430 \u043a\u0443\u043f\u0438\u0442\u044c:");
                InputField count = new InputField();
                count.setConstraint(count.getConstraint() | 2);
                count.setInputModeOrder(new String[] {"123"});
                GameForm.getDialog(screen).addComponent(count);

                final MenuCommand fail = new MenuCommand("\u041e\u0442\u043c\u0435\u043d\u0430");
                final MenuCommand succ = new MenuCommand("\u041f\u043e\u0448\u0435\u043b");
                GameForm.getDialog(screen).addCommand(fail);
                GameForm.getDialog(screen).addCommand(succ);

                // Continues only on the succ command.
                if (GameForm.getDialog(screen).showModal(3, 3, 3, 3, true) == succ) {
                    // Same positive-count rule: empty text or "0" stops the flow before any
                    // request.
                    if (count.getText() != null && count.getText().length() > 0 && Integer.parseInt(count.getText()) > 0) {
                        // Let's try to buy this resource...
                        CivaLWUIT.paramNames[1] = "count";
                        // The count stays in slot 1 through the confirmation step, so the second
                        // request sends count and sure together.
                        CivaLWUIT.paramValues[1] = count.getText();
                        // First request: the label's buy path, &clv and count.
                        String resp = CivaLWUIT.requestGameState();
                        String[] loginResp = CivaLWUIT.splitFields(resp, "|");

                        // Five fields are needed before field 4 can be read; the accept branch
                        // also reads field 5.
                        if (loginResp.length > 4) {
                            GameForm.getDialog(screen).removeAll();
                            GameForm.getDialog(screen).removeAllCommands();
                            GameForm.getDialog(screen).addCommand(new MenuCommand("\u041e\u043a"));

                            // G13, G14 and G15 each call showModal in their own branch, because
                            // the accept branch needs a different set of commands for its prompt.
                            if (loginResp[4].startsWith("G13")) {
                                // market does not have that amount
                                CivaLWUIT.addLabelRow(GameForm.getDialog(screen), "\u041d\u0430 \u0440\u044b\u043d\u043a\u0435 \u043d\u0435\u0442 \u0442\u0430\u043a\u043e\u0433\u043e \u043a\u043e\u043b\u0438\u0447\u0435\u0441\u0442\u0432\u0430 \u0440\u0435\u0441\u0443\u0440\u0441\u0430.");

                                GameForm.getDialog(screen).showModal(3, 3, 3, 3, true);
                            }
                            else
                            if (loginResp[4].startsWith("G14")) {
                                // can't buy because of grain storage limit reached
                                CivaLWUIT.addLabelRow(GameForm.getDialog(screen), "\u041f\u0440\u0438 \u043f\u043e\u043a\u0443\u043f\u043a\u0435 \u0437\u0435\u0440\u043d\u0430 \u0432\u0430\u0448\u0438 \u0441\u0443\u043c\u043c\u0430\u0440\u043d\u044b\u0435 \u0437\u0430\u043f\u0430\u0441\u044b \u044d\u0442\u043e\u0433\u043e \u0440\u0435\u0441\u0443\u0440\u0441\u0430 \u043d\u0435 \u0434\u043e\u043b\u0436\u043d\u044b \u043f\u0440\u0435\u0432\u044b\u0441\u0438\u0442\u044c 500000.");

                                GameForm.getDialog(screen).showModal(3, 3, 3, 3, true);
                            }
                            else
                            if (loginResp[4].startsWith("G15")) {
                                // can't buy because of wood storage limit reached
                                CivaLWUIT.addLabelRow(GameForm.getDialog(screen), "\u041f\u0440\u0438 \u043f\u043e\u043a\u0443\u043f\u043a\u0435 \u0434\u0435\u0440\u0435\u0432\u0430 \u0432\u0430\u0448\u0438 \u0441\u0443\u043c\u043c\u0430\u0440\u043d\u044b\u0435 \u0437\u0430\u043f\u0430\u0441\u044b \u044d\u0442\u043e\u0433\u043e \u0440\u0435\u0441\u0443\u0440\u0441\u0430 \u043d\u0435 \u0434\u043e\u043b\u0436\u043d\u044b \u043f\u0440\u0435\u0432\u044b\u0441\u0438\u0442\u044c 150000.");

                                GameForm.getDialog(screen).showModal(3, 3, 3, 3, true);
                            }
                            else {
                                // Ok
                                CivaLWUIT.addLabelRow(GameForm.getDialog(screen), "\u0412\u044b \u043a\u0443\u043f\u0438\u0442\u0435 " + CivaLWUIT.paramValues[1] + " " + CivaLWUIT.resourceGenitive(GameForm.getResourceFields(screen)[3]) + " \u043f\u043e \u0441\u0440\u0435\u0434\u043d\u0435\u0439 \u0446\u0435\u043d\u0435 " + loginResp[4] + ".");
                                // The accept branch puts field 4 of the first reply into the first
                                // row and field 5 into this second row before asking whether to
                                // continue.
                                CivaLWUIT.addLabelRow(GameForm.getDialog(screen), "\u0412\u044b \u0437\u0430\u0442\u0440\u0430\u0442\u0438\u0442\u0435 " + loginResp[5] + " \u0434\u0435\u043d\u0435\u0433.\n\u041f\u0440\u043e\u0434\u043e\u043b\u0436\u0438\u0442\u044c?");

                                // Swaps the dismiss command for the same fail and succ objects the
                                // amount form used, so the identity test below can tell acceptance
                                // from cancel.
                                GameForm.getDialog(screen).removeAllCommands();
                                GameForm.getDialog(screen).addCommand(fail);
                                GameForm.getDialog(screen).addCommand(succ);

                                // Only succ triggers the second request; choosing fail ends the
                                // flow with updateUI false and the count still in slot 1 until the
                                // next wipe.
                                if (GameForm.getDialog(screen).showModal(3, 3, 3, 3, true) == succ) {
                                    // Confirm the purchase
                                    CivaLWUIT.paramNames[2] = "sure";
                                    // sure=1 goes into slot 2 so that slot 1 keeps the count; the
                                    // second request carries &clv, count and sure.
                                    CivaLWUIT.paramValues[2] = "1";
                                    // Second request, on the same buy path; its reply replaces the
                                    // first one in resp and loginResp.
                                    resp = CivaLWUIT.requestGameState();
                                    loginResp = CivaLWUIT.splitFields(resp, "|");

                                    // Same five-field guard; the G16 branch and the success branch
                                    // also read field 5.
                                    if (loginResp.length > 4) {
                                        GameForm.getDialog(screen).removeAll();
                                        GameForm.getDialog(screen).removeAllCommands();
                                        GameForm.getDialog(screen).addCommand(new MenuCommand("\u041e\u043a"));

                                        // E11 and G16 are the non-success codes; G16 also shows
                                        // field 5. Any other code counts as a completed purchase.
                                        if (loginResp[4].startsWith("E11")) {
                                            // no money
                                            CivaLWUIT.addLabelRow(GameForm.getDialog(screen), "\u041d\u0435 \u0434\u043e\u0441\u0442\u0430\u0442\u043e\u0447\u043d\u043e \u0434\u0435\u043d\u0435\u0433.");
                                        }
                                        else if (loginResp[4].startsWith("G16")) {
                                            // not enought place
                                            CivaLWUIT.addLabelRow(GameForm.getDialog(screen), "\u041d\u0435 \u0434\u043e\u0441\u0442\u0430\u0442\u043e\u0447\u043d\u043e \u043c\u0435\u0441\u0442\u0430 \u043d\u0430 \u0441\u043a\u043b\u0430\u0434\u0435. \u0412\u043b\u0435\u0437\u0430\u0435\u0442 \u0442\u043e\u043b\u044c\u043a\u043e " + loginResp[5] + " \u0440\u0435\u0441\u0443\u0440\u0441\u0430.");
                                        }
                                        else {
                                            // done
                                            updateUI = true;

                                            // The message reads slot 1, field 3 of the new reply
                                            // (passed to resourceGenitive) and field 5. It is
                                            // built before slots 1 and 2 are cleared below.
                                            CivaLWUIT.addLabelRow(GameForm.getDialog(screen), "\u0412\u044b \u043a\u0443\u043f\u0438\u043b\u0438 " + CivaLWUIT.paramValues[1] + " " + CivaLWUIT.resourceGenitive(loginResp[3]) + "\n\u0417\u0430\u0442\u0440\u0430\u0447\u0435\u043d\u043e: " + loginResp[5] + " \u0434\u0435\u043d\u0435\u0433.");

                                            // Reset fields
                                            CivaLWUIT.paramNames[1] = null;
                                            CivaLWUIT.paramValues[1] = null;
                                            CivaLWUIT.paramNames[2] = null;
                                            CivaLWUIT.paramValues[2] = null;

                                            // Refresh current screen
                                            CivaLWUIT.requestUrl = "buildings/keeping_j.php";
                                        }

                                        // Shows the final outcome with a single dismiss command.
                                        GameForm.getDialog(screen).showModal(3, 3, 3, 3, true);
                                    }
                                }
                            }
                        }
                    }
                }
            }
            else
            // Add territory
            if (CivaLWUIT.requestUrl.indexOf("m=space") > -1 && CivaLWUIT.requestUrl.indexOf("n=plus") > -1) {
                // Enlarging the market sends its amount under the name spaceto and reads its
                // status from field 3, not from field 4 as the trade flows do.
                updateUI = false;
                GameForm.setDialog(screen, new PopupDialog());
                GameForm.getDialog(screen).setWidth(screen.getView().getWidth() - 6);
                GameForm.getDialog(screen).setLayout(new AxisLayout(2));
                GameForm.getDialog(screen).setTitle("\u0423\u0432\u0435\u043b\u0438\u0447\u0435\u043d\u0438\u0435 \u0440\u044b\u043d\u043a\u0430");

                // General enter count form
                CivaLWUIT.addLabelRow(GameForm.getDialog(screen), "\u041d\u0430 \u0441\u043a\u043e\u043b\u044c\u043a\u043e \u0443\u0432\u0435\u043b\u0438\u0447\u0438\u0442\u044c \u0442\u0435\u0440\u0440\u0438\u0442\u043e\u0440\u0438\u044e:");
                // The amount input uses the same constraint and mode setup as the trade forms.
                InputField count = new InputField();
                count.setConstraint(count.getConstraint() | 2);
                count.setInputModeOrder(new String[] {"123"});
                GameForm.getDialog(screen).addComponent(count);

                final MenuCommand fail = new MenuCommand("\u041e\u0442\u043c\u0435\u043d\u0430");
                final MenuCommand succ = new MenuCommand("\u041f\u043e\u0448\u0435\u043b");
                GameForm.getDialog(screen).addCommand(fail);
                GameForm.getDialog(screen).addCommand(succ);

                // Continues only on the succ command.
                if (GameForm.getDialog(screen).showModal(3, 3, 3, 3, true) == succ) {
                    // Same positive-count rule as the trade forms.
                    if (count.getText() != null && count.getText().length() > 0 && Integer.parseInt(count.getText()) > 0) {
                        // Let's try to enlarge the market...
                        CivaLWUIT.paramNames[1] = "spaceto";
                        // The amount goes into slot 1 under the name spaceto; the n=plus marker
                        // stays in requestUrl and goes with it.
                        CivaLWUIT.paramValues[1] = count.getText();
                        String resp = CivaLWUIT.requestGameState();
                        String[] loginResp = CivaLWUIT.splitFields(resp, "|");

                        // Only four fields are required here, because the status code sits in
                        // field 3.
                        if (loginResp.length > 3) {
                            GameForm.getDialog(screen).removeAll();
                            GameForm.getDialog(screen).removeAllCommands();
                            GameForm.getDialog(screen).addCommand(new MenuCommand("\u041e\u043a"));

                            // G18 and G17 are the non-success codes; any other code counts as
                            // success.
                            if (loginResp[3].startsWith("G18")) {
                                // no free lands
                                CivaLWUIT.addLabelRow(GameForm.getDialog(screen), "\u0423 \u0432\u0430\u0441 \u043d\u0435\u0442 \u0442\u0430\u043a\u043e\u0433\u043e \u043a\u043e\u043b\u0438\u0447\u0435\u0441\u0442\u0432\u0430 \u0441\u0432\u043e\u0431\u043e\u0434\u043d\u043e\u0439 \u0437\u0435\u043c\u043b\u0438.");
                            }
                            else
                            if (loginResp[3].startsWith("G17")) {
                                // no lands at all
                                CivaLWUIT.addLabelRow(GameForm.getDialog(screen), "\u0423 \u0432\u0430\u0441 \u0432\u043e\u043e\u0431\u0449\u0435 \u043d\u0435\u0442 \u0441\u0432\u043e\u0431\u043e\u0434\u043d\u043e\u0439 \u0437\u0435\u043c\u043b\u0438. \u0423\u0432\u0435\u043b\u0438\u0447\u0438\u0442\u044c \u0442\u0435\u0440\u0440\u0438\u0442\u043e\u0440\u0438\u044e \u0440\u044b\u043d\u043a\u0430 \u043c\u043e\u0436\u043d\u043e \u043b\u0438\u0448\u044c \u0437\u0430 \u0441\u0447\u0435\u0442 \u0443\u043c\u0435\u043d\u044c\u0448\u0435\u043d\u0438\u044f \u0441\u0432\u043e\u0431\u043e\u0434\u043d\u043e\u0439 \u0437\u0435\u043c\u043b\u0438 \u0433\u043e\u0441\u0443\u0434\u0430\u0440\u0441\u0442\u0432\u0430.");
                            }
                            else {
                                // ok
                                updateUI = true;

                                // The message reads slot 1 before that slot is cleared below.
                                CivaLWUIT.addLabelRow(GameForm.getDialog(screen), "\u0422\u0435\u0440\u0440\u0438\u0442\u043e\u0440\u0438\u044f \u0440\u044b\u043d\u043a\u0430 \u0443\u0432\u0435\u043b\u0438\u0447\u0435\u043d\u0430 \u043d\u0430 " + CivaLWUIT.paramValues[1] + ".");

                                // Reset fields
                                CivaLWUIT.paramNames[1] = null;
                                CivaLWUIT.paramValues[1] = null;

                                // Refresh current screen
                                CivaLWUIT.requestUrl = "buildings/keeping_j.php";
                            }

                            // Shows the outcome message.
                            GameForm.getDialog(screen).showModal(3, 3, 3, 3, true);
                        }
                    }
                }
            }
            else
            // Remove territory
            if (CivaLWUIT.requestUrl.indexOf("m=space") > -1 && CivaLWUIT.requestUrl.indexOf("n=minus") > -1) {
                // Shrinking sends the same spaceto name as enlarging. Both branches send the
                // label's path, so the n=minus marker in requestUrl is what tells the server which
                // way to go.
                updateUI = false;
                GameForm.setDialog(screen, new PopupDialog());
                GameForm.getDialog(screen).setWidth(screen.getView().getWidth() - 6);
                GameForm.getDialog(screen).setLayout(new AxisLayout(2));
                GameForm.getDialog(screen).setTitle("\u0423\u043c\u0435\u043d\u044c\u0448\u0435\u043d\u0438\u0435 \u0440\u044b\u043d\u043a\u0430");

                // General enter count form
                CivaLWUIT.addLabelRow(GameForm.getDialog(screen), "\u041d\u0430 \u0441\u043a\u043e\u043b\u044c\u043a\u043e \u0443\u043c\u0435\u043d\u044c\u0448\u0438\u0442\u044c \u0442\u0435\u0440\u0440\u0438\u0442\u043e\u0440\u0438\u044e:");
                InputField count = new InputField();
                count.setConstraint(count.getConstraint() | 2);
                count.setInputModeOrder(new String[] {"123"});
                GameForm.getDialog(screen).addComponent(count);

                final MenuCommand fail = new MenuCommand("\u041e\u0442\u043c\u0435\u043d\u0430");
                final MenuCommand succ = new MenuCommand("\u041f\u043e\u0448\u0435\u043b");
                GameForm.getDialog(screen).addCommand(fail);
                GameForm.getDialog(screen).addCommand(succ);

                if (GameForm.getDialog(screen).showModal(3, 3, 3, 3, true) == succ) {
                    // Same positive-count rule: empty text or "0" stops the flow with no request.
                    if (count.getText() != null && count.getText().length() > 0 && Integer.parseInt(count.getText()) > 0) {
                        // Let's try to shrink the market...
                        CivaLWUIT.paramNames[1] = "spaceto";
                        // The amount goes into slot 1 under the name spaceto.
                        CivaLWUIT.paramValues[1] = count.getText();
                        String resp = CivaLWUIT.requestGameState();
                        String[] loginResp = CivaLWUIT.splitFields(resp, "|");

                        // Four fields are needed, because the status is in field 3 and the G19
                        // message reads field 4.
                        if (loginResp.length > 3) {
                            GameForm.getDialog(screen).removeAll();
                            GameForm.getDialog(screen).removeAllCommands();
                            GameForm.getDialog(screen).addCommand(new MenuCommand("\u041e\u043a"));

                            // G19 is the only non-success code; its message also shows field 4 of
                            // the reply. Any other code counts as success.
                            if (loginResp[3].startsWith("G19")) {
                                // no free place enought
                                CivaLWUIT.addLabelRow(GameForm.getDialog(screen), "\u041d\u0435\u043b\u044c\u0437\u044f \u0442\u0430\u043a \u0443\u043c\u0435\u043d\u044c\u0448\u0438\u0442\u044c \u0442\u0435\u0440\u0440\u0438\u0442\u043e\u0440\u0438\u044e, \u0442.\u043a. \u043d\u0435 \u0445\u0432\u0430\u0442\u0438\u0442 \u043c\u0435\u0441\u0442\u0430 \u043d\u0430 \u0441\u043a\u043b\u0430\u0434\u0435 \u0434\u043b\u044f \u0440\u0435\u0441\u0443\u0440\u0441\u043e\u0432. \u0412\u044b \u043c\u043e\u0436\u0435\u0442\u0435 \u0443\u043c\u0435\u043d\u044c\u0448\u0438\u0442\u044c \u0442\u0435\u0440\u0440\u0438\u0442\u043e\u0440\u0438\u044e \u043c\u0430\u043a\u0441\u0438\u043c\u0443\u043c \u043d\u0430 " + loginResp[4] + ".");
                            }
                            else {
                                // ok
                                updateUI = true;

                                // The message reads slot 1 before that slot is cleared below.
                                CivaLWUIT.addLabelRow(GameForm.getDialog(screen), "\u0422\u0435\u0440\u0440\u0438\u0442\u043e\u0440\u0438\u044f \u0440\u044b\u043d\u043a\u0430 \u0443\u043c\u0435\u043d\u044c\u0448\u0435\u043d\u0430 \u043d\u0430 " + CivaLWUIT.paramValues[1] + ".");

                                // Reset fields
                                CivaLWUIT.paramNames[1] = null;
                                CivaLWUIT.paramValues[1] = null;

                                // Refresh current screen
                                CivaLWUIT.requestUrl = "buildings/keeping_j.php";
                            }

                            // Shows the outcome message.
                            GameForm.getDialog(screen).showModal(3, 3, 3, 3, true);
                        }
                    }
                }
            }
            
            // Refresh UI data
            if (updateUI) {
                // GameForm.refresh takes no arguments, so it finds requestUrl as this method left
                // it: the label's own path for labels with no action marker, or
                // buildings/keeping_j.php after a successful action.
                GameForm.refresh();
            }
        }
    }
}
