/*
 * Handles the market actions a user picks from a building page: selling, adding to a sale,
 * changing a price, withdrawing part or all of a sale, buying, and enlarging or shrinking the
 * market area. Each action clears the shared request key/value slots in CivaLWUIT, puts the
 * session id in slot 0 and takes the chosen command string as CivaLWUIT.gameScriptPath. It then
 * fills slots 1 and 2 from modal input forms kept in the BuildingForm's last-form slot and sends
 * the request. The reply is split on "|" and status codes in field 4 (field 3 for the area
 * actions) pick the message shown. On success the slots are cleared and the path is set to the
 * keeping page, so the closing BuildingForm.reload() shows the updated page.
 */
package ru.obritec.wap;

import unnamed.ActionEvent;
import unnamed.ActionListener;
import unnamed.Command;
import unnamed.Dialog;
import unnamed.TextInput;

/**
 * Turns one CommandItem activation into a run of blocking dialogs and requests that all happen
 * inside actionPerformed, so the event thread waits until the user closes the last result form.
 */
final class ResourceTradeListener implements ActionListener {

  /**
   * Supplies the resource prefix in getParams()[3] and holds each dialog built here through
   * setLastForm, so later steps in the same action can clear and reuse that form.
   */
  private final BuildingForm form;

  ResourceTradeListener(BuildingForm initial) {
    form = initial;
  }
  
  /**
   * Events whose source is not a CommandItem are ignored entirely; in that case nothing is sent
   * and no reload happens.
   */
  public final void actionPerformed(ActionEvent event) {
    if (event.getSource() instanceof CommandItem) {
      CommandItem command = (CommandItem) event.getSource();
      
      // Clears every slot first, so values left behind by an earlier failed or cancelled action
      // are never sent with this one.
      for (int i = 0; i < CivaLWUIT.requestKeys.length; i++ ) {
        CivaLWUIT.requestKeys[i] = null;
        CivaLWUIT.requestValues[i] = null;
      }
      // Slot 0 always carries the session id; the branches below only write slots 1 and 2.
      CivaLWUIT.requestKeys[0] = "&clv";
      CivaLWUIT.requestValues[0] = CivaLWUIT.sessionId;
      // The command text is the request path, and the substring tests below choose the branch by
      // its query markers, for example "m=sell" or "m=space" together with "n=plus".
      CivaLWUIT.gameScriptPath = command.getCommand();
      // Stays true only if no branch matches, or if the matching branch succeeds. Any cancel, any
      // rejected input or any error code leaves it false, so the current form stays in place.
      boolean reload = true;
      String[] lines;
      
      // Selling takes two round trips. The first request carries only the session id and returns
      // either an error code or the allowed price range in fields 4 and 5. The second request adds
      // count and price.
      if (CivaLWUIT.gameScriptPath.indexOf("m=sell") > -1) {
        reload = false;
        // Replies with five fields or fewer are dropped silently. No form is shown and reload
        // stays false.
        if ((lines = CivaLWUIT.split(CivaLWUIT.sendPendingRequest(), "|")).length > 4) {
          form.setLastForm(new TitledForm("Продажа ресурса"));
          // A reply starting with G5 means an enemy unit blocks selling, and G6 means this
          // resource is already on sale. Both cases end with a one-button notice and no second
          // request.
          if (lines[4].startsWith("G5")) {
            CivaLWUIT.addLabel(form.getLastForm(), "Вы не можете продавать ресурсы, пока на вашей территории стоит вражеский отряд.");
            form.getLastForm().addCommand(new Command("Ок"));
            form.getLastForm().show(3, 3, 3, 3, true);
          } else if (lines[4].startsWith("G6")) {
            CivaLWUIT.addLabel(form.getLastForm(), "Вы уже продаете "+ CivaLWUIT.resourceByPrefix(form.getParams()[3]));
            form.getLastForm().addCommand(new Command("Ок"));
            form.getLastForm().show(3, 3, 3, 3, true);
          } else {
            // Fields 4 and 5 are shown as the lower and upper price bounds. The price typed below
            // is not checked against them here, because the server answers G20 when it is out of
            // range.
            CivaLWUIT.addLabel(form.getLastForm(), "Допустимый разброс цен: "+ lines[4] +"-"+ lines[5] +".");
            CivaLWUIT.addLabel(form.getLastForm(), "Сколько ресурса продать:");
            TextInput countField = new DigitField(6);
            form.getLastForm().addComponent(countField);
            CivaLWUIT.addLabel(form.getLastForm(), "По какой цене:");
                TextInput priceField = new DigitField(10);
                form.getLastForm().addComponent(priceField);
            Command cancelCommand = new Command("Отмена");
            Command okCommand = new Command("Пошел");
            form.getLastForm().addCommand(cancelCommand);
            form.getLastForm().addCommand(okCommand);
            // show returns the chosen command, so only the exact okCommand instance continues. The
            // count must parse to more than zero, and the price must be non-empty and not the
            // single character "0". For example, a count of "25" and a price of "150" are sent
            // exactly as typed.
            if ((form.getLastForm().show(3, 3, 3, 3, true) == okCommand) &&
                (countField.getText() != null) && (countField.getText().length() > 0) && (Integer.parseInt(countField.getText()) > 0) &&
                (priceField.getText() != null) && (priceField.getText().length() > 0) &&
                (!((priceField.getText().startsWith("0")) && (priceField.getText().length() == 1)))) {
              // The count and price go into slots 1 and 2 next to the session id, and the same
              // gameScriptPath is sent again.
              CivaLWUIT.requestKeys[1] = "count";
              CivaLWUIT.requestValues[1] = countField.getText();
              CivaLWUIT.requestKeys[2] = "price";
              CivaLWUIT.requestValues[2] = priceField.getText();
              // The input form is emptied and reused for the result, with a single OK command
              // replacing Cancel and Go.
              if ((lines = CivaLWUIT.split(CivaLWUIT.sendPendingRequest(), "|")).length > 4) {
                form.getLastForm().removeAll();
                form.getLastForm().removeAllCommands();
                form.getLastForm().addCommand(new Command("Ок"));
                if (lines[4].startsWith("G7")) {
                  CivaLWUIT.addLabel(form.getLastForm(), "У вас нет такого количества ресурса.");
                } else if (lines[4].startsWith("G20")) {
                  CivaLWUIT.addLabel(form.getLastForm(), "Цена должна быть в допустимых пределах.");
                } else if (lines[4].startsWith("G8")) {
                  CivaLWUIT.addLabel(form.getLastForm(), "При продаже зерна у вас в запасах должно остаться не менее 10000 зерна.");
                } else {
                  // The message reads the count and price back from the request slots, so it must
                  // run before those slots are cleared below.
                  CivaLWUIT.addLabel(form.getLastForm(), "Теперь вы продаете " + CivaLWUIT.requestValues[1] + " " + CivaLWUIT.resourceGenitive(form.getParams()[3]) + " по цене " + CivaLWUIT.requestValues[2]);
                  reload = true;
                  CivaLWUIT.requestKeys[1] = null;
                  CivaLWUIT.requestValues[1] = null;
                  CivaLWUIT.requestKeys[2] = null;
                  CivaLWUIT.requestValues[2] = null;
                  // Pointing the path at the keeping page means the final reload fetches that page
                  // instead of repeating the sell request.
                  CivaLWUIT.gameScriptPath = "buildings/keeping_j.php";
                }
                form.getLastForm().show(3, 3, 3, 3, true);
              }
            }
          }
        }
      } else if (CivaLWUIT.gameScriptPath.indexOf("m=add") > -1) {
        // Adding to a sale needs only one request, with the count in slot 1. The form is built
        // before any server contact.
        reload = false;
        form.setLastForm(new TitledForm("Добавление ресурса"));
        CivaLWUIT.addLabel(form.getLastForm(), "Сколько ресурса добавить:");
        TextInput countField = new DigitField(7);
        form.getLastForm().addComponent(countField);
        Command cancelCommand = new Command("Отмена");
        Command okCommand = new Command("Пошел");
        form.getLastForm().addCommand(cancelCommand);
        form.getLastForm().addCommand(okCommand);
        // Uses the same gate as selling: cancel, empty text or a count that is not above zero ends
        // the action with no request and no reload.
        if ((form.getLastForm().show(3, 3, 3, 3, true) == okCommand) &&
            (countField.getText() != null) && (countField.getText().length() > 0) &&
            (Integer.parseInt(countField.getText()) > 0)) {
          CivaLWUIT.requestKeys[1] = "count";
          CivaLWUIT.requestValues[1] = countField.getText();
          // Field 4 holds the status code here. On G7 field 5 gives the available total, and on
          // success field 5 gives the new amount on sale.
          if ((lines = CivaLWUIT.split(CivaLWUIT.sendPendingRequest(), "|")).length > 4) {
            form.getLastForm().removeAll();
            form.getLastForm().removeAllCommands();
            form.getLastForm().addCommand(new Command("Ок"));
            if (lines[4].startsWith("G7")) {
              CivaLWUIT.addLabel(form.getLastForm(), "У вас нет такого количества ресурса. Всего: " + lines[5]);
            } else if (lines[4].startsWith("G9")) {
              CivaLWUIT.addLabel(form.getLastForm(), "Нельзя добавлять ресурсы на продажу, пока на вашей территории стоит вражеский отряд.");
            } else if (lines[4].startsWith("G10")) {
              CivaLWUIT.addLabel(form.getLastForm(), "Вы не продаете этот ресурс.");
            } else if (lines[4].startsWith("G8")) {
              CivaLWUIT.addLabel(form.getLastForm(), "При продаже зерна у вас в запасах должно остаться не менее 10000 зерна.");
            } else {
              CivaLWUIT.addLabel(form.getLastForm(), "Теперь вы продаете " + lines[5] + " " + CivaLWUIT.resourceGenitive(form.getParams()[3]) + ".");
              reload = true;
              CivaLWUIT.requestKeys[1] = null;
              CivaLWUIT.requestValues[1] = null;
              CivaLWUIT.gameScriptPath = "buildings/keeping_j.php";
            }
            form.getLastForm().show(3, 3, 3, 3, true);
          }
        }
      }
      // This chain starts a new if rather than continuing the one above. A path that matched sell
      // or add either still holds that marker or was replaced by the keeping page, so it reaches a
      // branch here only if it also contains one of these markers.
      if (CivaLWUIT.gameScriptPath.indexOf("m=chprice") > -1) {
        reload = false;
        // Changing the price also takes two round trips. The first reply gives either G11 (enemy
        // unit), G10 (not selling this resource) or the allowed price bounds in fields 4 and 5.
        if ((lines = CivaLWUIT.split(CivaLWUIT.sendPendingRequest(), "|")).length > 4) {
          form.setLastForm(new TitledForm("Изменение цены"));
          if (lines[4].startsWith("G11")) {
            CivaLWUIT.addLabel(form.getLastForm(), "Вы не можете менять цену, пока на вашей территории стоит вражеский отряд.");
            form.getLastForm().addCommand(new Command("Ок"));
            form.getLastForm().show(3, 3, 3, 3, true);
          } else if (lines[4].startsWith("G10")) {
            CivaLWUIT.addLabel(form.getLastForm(), "Вы не продаете этот ресурс.");
            form.getLastForm().addCommand(new Command("Ок"));
            form.getLastForm().show(3, 3, 3, 3, true);
          } else {
            // Only the price is asked for here. Slot 1 carries it, and slot 2 stays empty from the
            // initial clearing.
            CivaLWUIT.addLabel(form.getLastForm(), "Допустимый разброс цен: "+ lines[4] +"-"+ lines[5] +".");
            CivaLWUIT.addLabel(form.getLastForm(), "Новая цена:");
                TextInput priceField = new DigitField(10);
                form.getLastForm().addComponent(priceField);
            Command cancelCommand = new Command("Отмена");
            Command okCommand = new Command("Пошел");
            form.getLastForm().addCommand(cancelCommand);
            form.getLastForm().addCommand(okCommand);
            // Uses the same price rule as selling: an empty value or exactly "0" stops the action
            // before the second request.
            if ((form.getLastForm().show(3, 3, 3, 3, true) == okCommand) &&
                (priceField.getText() != null) && (priceField.getText().length() > 0) &&
                (!((priceField.getText().startsWith("0")) && (priceField.getText().length() == 1)))) {
              CivaLWUIT.requestKeys[1] = "price";
              CivaLWUIT.requestValues[1] = priceField.getText();
              // The result codes checked here match the sell branch: G7, G20 and G8.
              if ((lines = CivaLWUIT.split(CivaLWUIT.sendPendingRequest(), "|")).length > 4) {
                form.getLastForm().removeAll();
                form.getLastForm().removeAllCommands();
                form.getLastForm().addCommand(new Command("Ок"));
                if (lines[4].startsWith("G7")) {
                  CivaLWUIT.addLabel(form.getLastForm(), "У вас нет такого количества ресурса.");
                } else if (lines[4].startsWith("G20")) {
                  CivaLWUIT.addLabel(form.getLastForm(), "Цена должна быть в допустимых пределах.");
                } else if (lines[4].startsWith("G8")) {
                  CivaLWUIT.addLabel(form.getLastForm(), "При продаже зерна у вас в запасах должно остаться не менее 10000 зерна.");
                } else {
                  // The new price is read from slot 1 before that slot is cleared.
                  CivaLWUIT.addLabel(form.getLastForm(), "Теперь вы продаете " + CivaLWUIT.resourceByPrefix(form.getParams()[3]) + " по цене "+ CivaLWUIT.requestValues[1]);
                  reload = true;
                  CivaLWUIT.requestKeys[1] = null;
                  CivaLWUIT.requestValues[1] = null;
                  CivaLWUIT.gameScriptPath = "buildings/keeping_j.php";
                }
                form.getLastForm().show(3, 3, 3, 3, true);
              }
            }
          }
        }
      } else if (CivaLWUIT.gameScriptPath.indexOf("m=takeoffpart") > -1) {
        // This branch must be tested before the plain "m=takeoff" branch, because "m=takeoff" is a
        // substring of "m=takeoffpart" and would otherwise catch partial withdrawals too.
        reload = false;
        form.setLastForm(new TitledForm("Снять часть с продажи"));
        CivaLWUIT.addLabel(form.getLastForm(), "Сколько ресурса снять с продажи:");
        TextInput countField = new DigitField(7);
        form.getLastForm().addComponent(countField);
        Command cancelCommand = new Command("Отмена");
        Command okCommand = new Command("Пошел");
        form.getLastForm().addCommand(cancelCommand);
        form.getLastForm().addCommand(okCommand);
        if ((form.getLastForm().show(3, 3, 3, 3, true) == okCommand) &&
            (countField.getText() != null) && (countField.getText().length() > 0) &&
            (Integer.parseInt(countField.getText()) > 0)) {
          CivaLWUIT.requestKeys[1] = "count";
          CivaLWUIT.requestValues[1] = countField.getText();
          if ((lines = CivaLWUIT.split(CivaLWUIT.sendPendingRequest(), "|")).length > 4) {
            form.getLastForm().removeAll();
            form.getLastForm().removeAllCommands();
            form.getLastForm().addCommand(new Command("Ок"));
            // G12 means the withdrawal would leave nothing on sale. The message points the user to
            // the full-withdrawal command instead.
            if (lines[4].startsWith("G12")) {
              CivaLWUIT.addLabel(form.getLastForm(), "На продаже должна остаться хотя бы единица ресурса."+
                  " Если вы хотите снять ресурс с продажи вообще, воспользуйтесь соответствующей кнопкой.");
            } else if (lines[4].startsWith("G10")) {
              CivaLWUIT.addLabel(form.getLastForm(), "Вы не продаете этот ресурс.");
            } else {
              // On success field 4 holds the remaining amount on sale, not a status code. Any
              // reply whose field 4 does not start with G12 or G10 is treated as success.
              CivaLWUIT.addLabel(form.getLastForm(), "Теперь вы продаете " + lines[4] + " " + CivaLWUIT.resourceGenitive(form.getParams()[3]) + ".");
              reload = true;
              CivaLWUIT.requestKeys[1] = null;
              CivaLWUIT.requestValues[1] = null;
              CivaLWUIT.gameScriptPath = "buildings/keeping_j.php";
            }
            form.getLastForm().show(3, 3, 3, 3, true);
          }
        }
      } else if (CivaLWUIT.gameScriptPath.indexOf("m=takeoff") > -1) {
        // Full withdrawal asks for confirmation first through a yes/cancel Dialog. The request is
        // sent only after a yes, with sure=1 in slot 1.
        reload = false;
        if (Dialog.show("Снять с продажи", "Вы уверены, что хотите снять этот ресурс с продажи?", "Да", "Отмена")) {
          CivaLWUIT.requestKeys[1] = "sure";
          CivaLWUIT.requestValues[1] = "1";
          if ((lines = CivaLWUIT.split(CivaLWUIT.sendPendingRequest(), "|")).length > 4) {
            form.setLastForm(new TitledForm("Снять с продажи"));
            form.getLastForm().addCommand(new Command("Ок"));
            // Only G10 counts as failure; any other field 4 is reported as a completed withdrawal.
            if (lines[4].startsWith("G10")) {
              CivaLWUIT.addLabel(form.getLastForm(), "Вы не продаете этот ресурс.");
            } else {
              CivaLWUIT.addLabel(form.getLastForm(), "Вы полностью сняли с продажи "+ CivaLWUIT.resourceByPrefix(form.getParams()[3]) +".");
              reload = true;
              CivaLWUIT.requestKeys[1] = null;
              CivaLWUIT.requestValues[1] = null;
              CivaLWUIT.gameScriptPath = "buildings/keeping_j.php";
            }
            form.getLastForm().show(3, 3, 3, 3, true);
          }
        }
      } else if (CivaLWUIT.gameScriptPath.indexOf("m=buy") > -1) {
        // Buying takes up to two requests. The first sends the count and gets an estimate; the
        // second repeats it with sure=1 in slot 2 to commit.
        reload = false;
        form.setLastForm(new TitledForm("Покупка"));
        CivaLWUIT.addLabel(form.getLastForm(), "Сколько ресурса купить:");
        TextInput countField = new DigitField(7);
        form.getLastForm().addComponent(countField);
        Command cancelCommand = new Command("Отмена");
        Command okCommand = new Command("Пошел");
        form.getLastForm().addCommand(cancelCommand);
        form.getLastForm().addCommand(okCommand);
        if ((form.getLastForm().show(3, 3, 3, 3, true) == okCommand) &&
            (countField.getText() != null) && (countField.getText().length() > 0) &&
            (Integer.parseInt(countField.getText()) > 0)) {
          CivaLWUIT.requestKeys[1] = "count";
          CivaLWUIT.requestValues[1] = countField.getText();
          // G13 means too little is offered on the market, and G14 and G15 are caps on total grain
          // and wood stocks. Each ends the action after its notice.
          if ((lines = CivaLWUIT.split(CivaLWUIT.sendPendingRequest(), "|")).length > 4) {
            form.getLastForm().removeAll();
            form.getLastForm().removeAllCommands();
            form.getLastForm().addCommand(new Command("Ок"));
            if (lines[4].startsWith("G13")) {
              CivaLWUIT.addLabel(form.getLastForm(), "На рынке нет такого количества ресурса.");
              form.getLastForm().show(3, 3, 3, 3, true);
            } else if (lines[4].startsWith("G14")) {
              CivaLWUIT.addLabel(form.getLastForm(), "При покупке зерна ваши суммарные запасы этого ресурса не должны превысить 500000.");
              form.getLastForm().show(3, 3, 3, 3, true);
            } else if (lines[4].startsWith("G15")) {
              CivaLWUIT.addLabel(form.getLastForm(), "При покупке дерева ваши суммарные запасы этого ресурса не должны превысить 150000."); 
              form.getLastForm().show(3, 3, 3, 3, true);
            } else {
              // For an estimate, field 4 is the average price and field 5 is the total cost, and
              // both are shown before the user commits.
              CivaLWUIT.addLabel(form.getLastForm(), "Вы купите "+ CivaLWUIT.requestValues[1] +" "+ CivaLWUIT.resourceGenitive(form.getParams()[3]) +" по средней цене "+lines[4]+".");
              CivaLWUIT.addLabel(form.getLastForm(), "Вы затратите "+lines[5]+" денег.\nПродолжить?");
              // Cancel and Go are put back as the same instances, so the identity comparison with
              // okCommand below still works on the reused form.
              form.getLastForm().removeAllCommands();
              form.getLastForm().addCommand(cancelCommand);
              form.getLastForm().addCommand(okCommand);
              if (form.getLastForm().show(3, 3, 3, 3, true) == okCommand) {
                // Slot 1 still holds the count from the estimate request, so the commit request
                // sends count and sure together.
                CivaLWUIT.requestKeys[2] = "sure";
                CivaLWUIT.requestValues[2] = "1";
                if ((lines = CivaLWUIT.split(CivaLWUIT.sendPendingRequest(), "|")).length > 4) {
                  form.getLastForm().removeAll();
                  form.getLastForm().removeAllCommands();
                  form.getLastForm().addCommand(new Command("Ок"));
                  // E11 means too little money, and G16 means too little storage space, with field
                  // 5 giving how much fits.
                  if (lines[4].startsWith("E11")) {
                    CivaLWUIT.addLabel(form.getLastForm(), "Не достаточно денег.");
                  } else if (lines[4].startsWith("G16")) {
                    CivaLWUIT.addLabel(form.getLastForm(), "Не достаточно места на складе. Влезает только "+lines[5]+" ресурса.");
                  } else {
                    // The bought resource is named from field 3 of the commit reply, while the
                    // count comes from slot 1.
                    CivaLWUIT.addLabel(form.getLastForm(), "Вы купили " + CivaLWUIT.requestValues[1] + " " + CivaLWUIT.resourceGenitive(lines[3]) + "\nЗатрачено: " +lines[5]+" денег.");
                    reload = true;
                    CivaLWUIT.requestKeys[1] = null;
                    CivaLWUIT.requestValues[1] = null;
                    CivaLWUIT.requestKeys[2] = null;
                    CivaLWUIT.requestValues[2] = null;
                    CivaLWUIT.gameScriptPath = "buildings/keeping_j.php";
                  }
                  form.getLastForm().show(3, 3, 3, 3, true);
                }
              }
            }
          }
        }
      } else if ((CivaLWUIT.gameScriptPath.indexOf("m=space") > -1) && (CivaLWUIT.gameScriptPath.indexOf("n=plus") > -1)) {
        // Enlarging the area sends the amount as "spaceto" in slot 1. These replies need only four
        // fields, and the status code sits in field 3.
        reload = false;
        form.setLastForm(new TitledForm("Увеличение рынка"));
        CivaLWUIT.addLabel(form.getLastForm(), "На сколько увеличить территорию:");
        TextInput countField = new DigitField(5);
        form.getLastForm().addComponent(countField);
        Command cancelCommand = new Command("Отмена");
        Command okCommand = new Command("Пошел");
        form.getLastForm().addCommand(cancelCommand);
        form.getLastForm().addCommand(okCommand);
        if ((form.getLastForm().show(3, 3, 3, 3, true) == okCommand) &&
            (countField.getText() != null) && (countField.getText().length() > 0) &&
            (Integer.parseInt(countField.getText()) > 0)) {
          CivaLWUIT.requestKeys[1] = "spaceto";
          CivaLWUIT.requestValues[1] = countField.getText();
          if ((lines = CivaLWUIT.split(CivaLWUIT.sendPendingRequest(), "|")).length > 3) {
            form.getLastForm().removeAll();
            form.getLastForm().removeAllCommands();
            form.getLastForm().addCommand(new Command("Ок"));
            // G18 means the amount is larger than the free land, and G17 means there is no free
            // land at all.
            if (lines[3].startsWith("G18")) {
              CivaLWUIT.addLabel(form.getLastForm(), "У вас нет такого количества свободной земли.");
            } else if (lines[3].startsWith("G17")) {
              CivaLWUIT.addLabel(form.getLastForm(), "У вас вообще нет свободной земли."+
                  " Увеличить территорию рынка можно лишь за счет уменьшения свободной земли государства.");
            } else {
              CivaLWUIT.addLabel(form.getLastForm(), "Территория рынка увеличена на " + CivaLWUIT.requestValues[1] + ".");
              reload = true;
              CivaLWUIT.requestKeys[1] = null;
              CivaLWUIT.requestValues[1] = null;
              CivaLWUIT.gameScriptPath = "buildings/keeping_j.php";
            }
            form.getLastForm().show(3, 3, 3, 3, true);
          }
        }
      } else if ((CivaLWUIT.gameScriptPath.indexOf("m=space") > -1) && (CivaLWUIT.gameScriptPath.indexOf("n=minus") > -1)) {
        // Shrinking uses the same "spaceto" key and the same field-3 status layout as enlarging.
        // The path's n=minus marker, not the key, tells the two apart.
        reload = false;
        form.setLastForm(new TitledForm("Уменьшение рынка"));
        CivaLWUIT.addLabel(form.getLastForm(), "На сколько уменьшить территорию:");
        TextInput countField = new DigitField(5);
        form.getLastForm().addComponent(countField);
        Command cancelCommand = new Command("Отмена");
        Command okCommand = new Command("Пошел");
        form.getLastForm().addCommand(cancelCommand);
        form.getLastForm().addCommand(okCommand);
        if ((form.getLastForm().show(3, 3, 3, 3, true) == okCommand) &&
            (countField.getText() != null) && (countField.getText().length() > 0) &&
            (Integer.parseInt(countField.getText()) > 0)) {
          CivaLWUIT.requestKeys[1] = "spaceto";
          CivaLWUIT.requestValues[1] = countField.getText();
          if ((lines = CivaLWUIT.split(CivaLWUIT.sendPendingRequest(), "|")).length > 3) {
            form.getLastForm().removeAll();
            form.getLastForm().removeAllCommands();
            form.getLastForm().addCommand(new Command("Ок"));
            // G19 means storage would no longer fit the stocked resources. Field 4 gives the
            // largest reduction allowed.
            if (lines[3].startsWith("G19")) {
              CivaLWUIT.addLabel(form.getLastForm(), "Нельзя так уменьшить территорию, т.к. не хватит места на складе для ресурсов. Вы можете уменьшить территорию максимум на "+lines[4]+".");
            } else {
              CivaLWUIT.addLabel(form.getLastForm(), "Территория рынка уменьшена на " + CivaLWUIT.requestValues[1] + ".");
              reload = true;
              CivaLWUIT.requestKeys[1] = null;
              CivaLWUIT.requestValues[1] = null;
              CivaLWUIT.gameScriptPath = "buildings/keeping_j.php";
            }
            form.getLastForm().show(3, 3, 3, 3, true);
          }
        }
      }

      // Either nothing was handled here or the action succeeded: show the page again
      if (reload) {
        // A path with no matching marker also reaches this call, because reload starts as true and
        // is only turned false by a branch that handles the action.
        BuildingForm.reload();
      }
    }
  }
}
