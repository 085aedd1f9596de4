// Part of a small working replacement of the missing UI toolkit (package unnamed), written from its callers.
package unnamed;

/** Modal popup list (drop-down choice of a ButtonItem, command menu): returns the chosen index or -1. */
final class PopupDialog extends Dialog {
    String getUIID() {
        return "Menu";
    }

    static int choose(String[] items, int selected, boolean menu) {
        UIManager ui = UIManager.getInstance();
        PopupDialog d = new PopupDialog();
        List list = new List(items);
        list.setSelectedIndex(Math.max(0, Math.min(selected, items.length - 1)));
        Command cancel = new Command(ui.localize("cancel", "Отмена"));
        Command select = new Command(ui.localize("select", "Выбрать"));
        d.addCommand(cancel);
        d.addCommand(select);
        list.fireDialog = d;
        list.fireCommand = select;
        d.addComponent(list);
        AppContext ctx = AppContext.getInstance();
        int w = ctx.getDisplayWidth();
        int avail = ctx.getScreenAreaHeight();
        int side = menu ? w / 4 : 10;
        int h = d.measureHeight(w - 2 * side, false);
        int gap = Math.max(3, avail - h);
        int top = menu ? gap - 3 : gap / 2;
        int bottom = menu ? 3 : gap - gap / 2;
        d.setFocusedOnShow(list);
        Command result = d.show(Math.max(3, top), Math.max(3, bottom), side, side, false);
        return result == select ? list.getSelectedIndex() : -1;
    }
}
