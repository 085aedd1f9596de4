/*
 * Builds one text cell for the main menu with no border, equal padding and margin in both states,
 * and a font that differs only between selected and unselected; every click goes to the action
 * listener taken from the given menu screen.
 */
package ru.obritec.wap;

import unnamed.Cell;
import unnamed.Border;
import unnamed.Font;

final class MenuButton extends Cell {

    public MenuButton(MainMenuScreen mainMenuScreen, String labelText) {
        super(labelText);

        this.setAlignment(4);
        
        // Borders are cleared in both states, so selection shows only through the font change.
        this.getUnselectedStyle().setBorder(Border.createEmpty());
        this.getSelectedStyle().setBorder(Border.createEmpty());
        
        this.getUnselectedStyle().setPadding(2, 2, 2, 2);
        this.getUnselectedStyle().setMargin(2, 2, 2, 2);
        
        this.getSelectedStyle().setPadding(2, 2, 2, 2);
        this.getSelectedStyle().setMargin(2, 2, 2, 2);
        
        this.getSelectedStyle().setFont(Font.createSystemFont(0x000000, 1, 0));
        this.getUnselectedStyle().setFont(Font.createSystemFont(0x000000, 0, 0));
        
        this.getStyle().setBgTransparency(0x000000);        
        this.addActionListener(MainMenuScreen.getActionListener(mainMenuScreen));
    }
}
