/*
 * Paints and measures labels, cells, drop-down buttons, multi-row text and single-line text fields
 * on a RenderTarget. Going by how the insets are added, style inset 0 is the top, 1 the left, 2
 * the bottom and 3 the right. drawItem and drawFrame go through layoutItem, which places the icon
 * and the text by alignment and text position and then calls drawTextLine. drawTextLine narrows
 * the clip, moves ticker text, shortens long text with an ellipsis and then restores the caller's
 * clip. drawTextField and drawCaret compute the same horizontal scroll separately, so the caret
 * stays on the shifted text only while both keep the same rule.
 */
package unnamed;

public final class FrameRenderer extends Widget {
  private Picture icon = null;
  private boolean enabled = true;

  public final void visit(Component item) {
    // Double dispatch: an enabled renderer hands Labels back so they can call the matching draw
    // method on it.
    if (enabled && item instanceof Label) {
      ((Label) item).accept(this);
    }
  }

  public final void drawFrame(RenderTarget g, Cell item) {
    layoutItem(g, item, item.getMainIcon(), null, 0);
  }

  // scales val / origDivisor to newDivisor, rounding up only above one half
  private static int scaleRound(float val, float origDivisor,
      int newDivisor) {
    float scaled = val / origDivisor * newDivisor;
    int truncated = (int) scaled;
    // The test is strictly greater than .5, so a fraction of exactly one half rounds down.
    int roundUp = scaled - truncated > .5 ? 1 : 0;
    return truncated + roundUp;
  }

  public final void drawItem(RenderTarget g, Label item) {
    layoutItem(g, item, item.getIcon(), null, 0);
  }

  public final void drawButton(RenderTarget g, ButtonItem item) {
    Style style = item.getStyle();

    // Inset 1 is the left side and inset 3 the right, matching how x and width are adjusted below.
    int leftInset = style.getInset(1);
    int rightInset = style.getInset(3);
    drawComponent(g, (Component) item);
    ListModel model = item.getModel();
    ElementFactory factory = item.getFactory();
    Object selected = model.getElement(model.getSelectedIndex());

    int fontHeight = style.getFont().getHeight();
    if (model.getSize() > 0) {
      // The selected element is drawn by the list's factory into the area left of the arrow box,
      // shrunk by the insets and the arrow width.
      Component element =
          factory.createElement(selected, model.getSelectedIndex(),
              item.hasFocus());
      element.setX(item.getX() + leftInset);
      element.setY(item.getY() + style.getInset(0));
      element.setWidth(item.getWidth() - fontHeight - rightInset * 2 - leftInset);
      element.setHeight(item.getHeight() - style.getInset(0) - style
          .getInset(2));
      element.paint(g);
    }
    g.setColor(style.getBackground());
    int y = item.getY();
    int height = item.getHeight();
    // The arrow box is fontHeight + 2 wide and ends at the right inset, since arrowX + arrowWidth
    // = x + width − rightInset.
    int arrowWidth = fontHeight + 2;
    int arrowX = item.getX() + item.getWidth() - fontHeight - rightInset - 2;

    int color = g.getColor();
    int newColor;
    {
      // light colours get darker, all others lighter
      int red = color >> 16 & 255;
      int green = color >> 8 & 255;
      int blue = color & 255;
      // A colour with red 200, green 180 and blue 150 becomes 100, 90, 75; red 40, green 60 and
      // blue 100 becomes 80, 120, 200, with each channel capped at 255. Pure black is replaced by
      // a fixed constant, since doubling zero would leave it unchanged.
      if (red > 128 && green > 128 && blue > 128) {
        int darkRed = Math.max(red >> 1, 0) << 16;
        int darkGreen = Math.max(green >> 1, 0) << 8;
        int darkBlue = blue >> 1;
        newColor = darkRed & 16711680 | darkGreen & 65280 | darkBlue & 255;
      } else if (color == 0) {
        newColor = 2236962;
      } else {
        int lightRed = Math.min(red << 1, 255) << 16;
        green = Math.min(green << 1, 255);
        blue = Math.min(blue << 1, 255) << 0;
        newColor = lightRed & 16711680 | green << 8 & 65280 | blue & 255;
      }
    }

    // The bevel runs from the background colour to the derived shade across the arrow box.
    g.drawBevel(g.getColor(), newColor, arrowX, y, arrowWidth, height, false);
    g.setColor(color);
    g.drawRect(arrowX, y, arrowWidth, height - 1);
    // The drawable area is one pixel smaller than the box, because the outline is drawn at height
    // − 1 and the origin moves one pixel inside the border.
    arrowWidth--;
    height--;
    g.translate(arrowX + 1, y + 1);
    g.setColor(0x111111);

    // arrow points on a 16 unit grid, scaled to the arrow area
    int leftX = scaleRound(2.5652082F, 16.0F, arrowWidth);
    int topY = scaleRound(4.4753666F, 16.0F, height);
    int tipX = scaleRound(8.287269F, 16.0F, arrowWidth);
    int tipY = scaleRound(10.0F, 16.0F, height);
    int rightX = scaleRound(13.516078F, 16.0F, arrowWidth);
    int rightY = topY;
    // The chevron is drawn first in a dark colour one pixel down and to the right, then in the
    // foreground colour one pixel up and left, which gives it a shadow.
    g.drawPolyline(leftX, topY, tipX, tipY, rightX, rightY);
    g.translate(-1, -1);
    g.setColor(style.getForeground());

    g.drawPolyline(leftX, topY, tipX, tipY, rightX, rightY);
    // The translations add up to zero, so the origin the caller set is back in place.
    g.translate(-arrowX, -y);
  }

  public final void drawText(RenderTarget g, TextComponent textComponent) {
    drawComponent(g, (Component) textComponent);

    int count = textComponent.getItemCount();
    int clipX = g.getClipX();
    int clipY = g.getClipY();
    int clipWidth = g.getClipWidth();
    int clipHeight = g.getClipHeight();
    Font font = textComponent.getStyle().getFont();
    int fh = font.getHeight();

    for (int index = 0; index < count; index++) {
      int x =
          textComponent.getX()
              + textComponent.getStyle().getInset(1);
      // Row i sits (rowSpacing + fontHeight) · i below the top inset.
      int y =
          textComponent.getY()
              + textComponent.getStyle().getInset(0)
              + (textComponent.getRowSpacing() + fh) * index;
      // Rows that Geometry.hit does not match against the current clip are skipped without reading
      // their text.
      if (Geometry.hit(x, y, textComponent.getWidth(), fh,
          clipX, clipY, clipWidth, clipHeight)) {
        String line = textComponent.getItem(index);
        String shown = "";
        // The PASSWORD flag marks masked text. Each character is shown as one asterisk, so the line
        // keeps its length.
        if ((textComponent.getConstraint() & TextComponent.PASSWORD) != 0) {
          for (int i = 0; i < line.length(); i++) {
            shown = shown + "*";
          }
        } else {
          shown = line;
        }
        g.drawString(shown, x, y);
      }
    }
  }

  public final Size measureButton(ButtonItem item) {
    return measureComponent(item);
  }

  public final Size measureFrame(Cell item) {
    return measureWithIcons(item, new Picture[] {item.getIcon(),
        item.getLeftIcon(), item.getRightIcon()}, null);
  }

  public final Size measureItem(Label item) {
    return measureWithIcons(item,
        new Picture[] {item.getIcon()}, null);
  }

  /**
   * Icons are combined by taking the largest width and height. Text is then added along the
   * stacking axis: positions 0 and 2 stack text and icon vertically, so heights add; 1 and 3 place
   * them side by side, so widths add. With a 16×16 icon, text 40×12, position 3, gap 2 and all
   * insets 1, the result is width 16 + 40 + 2 + 2 = 60 and height 16 + 2 = 18.
   */
  private static Size measureWithIcons(Label item,
      Picture[] icons, Picture framingIcon) {
    int width = 0;
    int height = 0;
    Style style = item.getStyle();
    int gap = item.getIconGap();
    for (int index = 0; index < icons.length; index++) {
      Picture current;
      if ((current = icons[index]) != null) {
        width = Math.max(width, current.getWidth());
        height = Math.max(height, current.getHeight());
      }
    }
    {
      String text = item.getText();
      Font font = style.getFont();
      // A missing font is logged to standard output and replaced by the default instead of
      // failing.
      if (font == null) {
        System.out.println("Missing font for " + item);
        font = Font.getDefault();
      }
      if (text != null && text.length() > 0) {
        switch (item.getTextPosition()) {
          case 0:
          case 2:
            width = Math.max(width, font.stringWidth(text));
            height += font.getHeight();
            break;
          case 1:
          case 3:
            width += font.stringWidth(text);
            height = Math.max(height, font.getHeight());
            break;
        }
      }
      // The gap is added only when both the first icon and non-empty text are present, because it
      // separates the two.
      if (icons[0] != null && text != null && text.length() > 0) {
        switch (item.getTextPosition()) {
          case 0:
          case 2:
            height += gap;
            break;
          case 1:
          case 3:
            width += gap;
            break;
        }
      }
    }
    // An empty item with no icon and no text stays 0×0; insets are only added to a dimension that
    // already has content.
    if (height != 0) {
      height += style.getInset(0) + style.getInset(2);
    }
    if (width != 0) {
      width += style.getInset(3) + style.getInset(1);
    }

    return new Size(width, height);
  }

  public final Size measureComponent(List item) {
    int width = 0;
    int height = 0;
    ListModel model = item.getModel();
    // The clamp makes a negative size count as zero.
    int count = Math.max(model.getSize(), 0);
    Object prototype = null;
    int maxHeight;
    int maxWidth;
    if (null != null) {
      ElementFactory factory = item.getFactory();
      Component element = factory.createElement(prototype, 0, false);
      height = element.getPreferredHeight();
      int elementWidth = element.getPreferredWidth();
      Component focusedElement = factory.createElement(prototype, 0, true);
      maxHeight = Math.max(height, focusedElement.getPreferredHeight());
      maxWidth = Math.max(elementWidth, focusedElement.getPreferredWidth());
    } else {
      // at most five items are measured
      int measured = Math.min(5, count);
      Object fallback = null;
      if (model.getSize() > 0 && fallback == null) {
        fallback = model.getElement(0);
      }
      ElementFactory factory = item.getFactory();

      for (int index = 0; index < measured; index++) {
        Object element = index < model.getSize()
            ? model.getElement(index) : fallback;
        Component component =
            factory.createElement(element, index, false);
        height = Math.max(height, component.getPreferredHeight());
        width = Math.max(width, component.getPreferredWidth());
      }
      maxHeight = height;
      maxWidth = width;
      if (model.getSize() > 0) {
        Component focused =
            factory.createElement(model.getElement(0), 0, true);
        maxHeight = Math.max(height, focused.getPreferredHeight());
        maxWidth = Math.max(width, focused.getPreferredWidth());
      }
    }
    int verticalInsets = item.getStyle().getInset(0) + item.getStyle()
        .getInset(2);
    int horizontalInsets = item.getStyle().getInset(3) + item.getStyle()
        .getInset(1);
    // An empty list measures as just its insets.
    if (count == 0) {
      return new Size(horizontalInsets, verticalInsets);
    }
    // A button shows one row, plus room for the arrow box that drawButton paints.
    if (item instanceof ButtonItem) {
      int arrowWidth = item.getStyle().getFont().getHeight() + 2;
      return new Size(arrowWidth + maxWidth + horizontalInsets,
          maxHeight + verticalInsets);
    }
    // The tallest row is counted once and every further row adds the unfocused height plus
    // spacing. With 3 items of height 20, a focused height of 24 and spacing 2, this is 24 + 22 ·
    // 2 = 68, plus the insets.
    return new Size(maxWidth + horizontalInsets,
        maxHeight + (height + item.getSpacing()) * (count - 1)
            + verticalInsets);
  }

  public final Size measureLabel(TextComponent item, boolean visibleRowsOnly) {
    int width = 0;
    int height = 0;
    Font font = item.getStyle().getFont();
    // A single row is measured by its actual text; a multi-row component by charCount mask
    // characters.
    if (item.getRows() == 1) {
      width = font.stringWidth(item.getText());
    } else {
      width = font.charWidth(TextComponent.getMaskChar()) * item.getCharCount();
    }
    int rows;
    if (visibleRowsOnly) {
      rows = item.getVisibleRows();
    } else {
      rows = item.getItemCount();
    }
    // Each row is given two extra pixels: a font height of 10 and 3 rows give 36.
    height = (font.getHeight() + 2) * rows;
    int charCount = item.getCharCount();
    // The width is at least that of charCount mask characters, so a field is never narrower than
    // its declared character count.
    String sample = "";
    for (int index = 0; index < charCount; index++) {
      sample = sample + TextComponent.getMaskChar();
    }
    width = Math.max(width, font.stringWidth(sample));
    height = Math.max(height, rows * font.getHeight());

    return new Size(width + item.getStyle().getInset(3)
        + item.getStyle().getInset(1), height
        + item.getStyle().getInset(0)
        + item.getStyle().getInset(2));
  }

  private void layoutItem(RenderTarget g, Label item, Picture primaryIcon,
      Picture secondaryIcon, int mode) {
    drawComponent(g, (Component) item);
    int gap = item.getIconGap();
    String text = item.getText();
    Style style = item.getStyle();
    Font font = style.getFont();

    int textHeight = 0;
    if (text == null) {
      text = "";
    }
    if (text.length() > 0) {
      textHeight = font.getHeight();
    }
    int x = item.getX();
    int y = item.getY();

    x += item.getStyle().getInset(1);
    y += item.getStyle().getInset(0);
    {
      // 1: centred vertically, 4: centred, 3: right-aligned
      int offset;
      switch (item.getAlignment()) {
        case 1:
          switch (item.getTextPosition()) {
            case 0:
            case 2:
              // For a vertical stack, the free height is split in half. Height 50, insets 2 + 2,
              // icon 16, gap 2 and text 12 leave 16, so y moves down 8.
              offset = item.getHeight()
                  - (item.getStyle().getInset(0)
                      + item.getStyle().getInset(2)
                      + (primaryIcon != null ? primaryIcon
                          .getHeight() + gap : 0) + textHeight);
              y += offset / 2;
              break;
            case 1:
            case 3:
              y +=
                  (item.getHeight() - (item.getStyle().getInset(0)
                      + item.getStyle().getInset(2) + Math
                      .max(primaryIcon != null ? primaryIcon
                          .getHeight() : 0, textHeight))) / 2;
              break;
          }
          break;
        case 4:
          switch (item.getTextPosition()) {
            case 0:
            case 2:
              offset = item.getWidth()
                  - (style.getInset(1)
                      + style.getInset(3) + Math
                      .max(primaryIcon != null ? primaryIcon
                          .getWidth() : 0, font
                          .stringWidth(text)));
              x = x + offset / 2;
              // If the content is wider than the item, the offset goes negative; the clamp keeps x
              // at the left inset.
              x = Math.max(x, item.getX() + style.getInset(1));

              y +=
                  (item.getHeight() - (style.getInset(0)
                      + style.getInset(2) + (primaryIcon != null
                      ? (primaryIcon.getHeight() + gap)
                      : 0) + textHeight)) / 2;
              break;
            case 1:
            case 3:
              x +=
                  (item.getWidth() - (style.getInset(1)
                      + style.getInset(3)
                      + (primaryIcon != null ? primaryIcon
                          .getWidth() : 0) + font
                      .stringWidth(text))) / 2;
              x = Math.max(x, item.getX() + style.getInset(1));

              y +=
                  (item.getHeight() - (style.getInset(0)
                      + style.getInset(2) + Math
                      .max(primaryIcon != null ? primaryIcon
                          .getHeight() : 0, textHeight))) / 2;
              break;
          }
          break;
        case 3:
          switch (item.getTextPosition()) {
            case 0:
            case 2:
              // Right alignment puts the widest of icon and text against the right inset; the
              // clamp stops it from starting left of the left inset.
              offset =
                  item.getX() + item.getWidth()
                      - style.getInset(3)
                      - Math.max(primaryIcon != null ? primaryIcon
                          .getWidth() : 0, font.stringWidth(text));

              x = Math.max(offset, item.getX() + style.getInset(1));
              y +=
                  (item.getHeight() - (style.getInset(0)
                      + style.getInset(2)
                      + (primaryIcon != null ? (primaryIcon
                          .getHeight() + gap) : 0) + textHeight)) / 2;
              break;
            case 1:
            case 3:
              offset =
                  item.getX() + item.getWidth()
                      - style.getInset(3)
                      - ((primaryIcon != null ? primaryIcon
                          .getWidth() + gap : 0) + font.stringWidth(text));
              x = Math.max(offset, item.getX() + style.getInset(1));
              y +=
                  (item.getHeight() - (style.getInset(0)
                      + style.getInset(2) + Math
                      .max(primaryIcon != null ? primaryIcon
                          .getHeight() : 0, textHeight))) / 2;
              break;
          }
          break;
      }
    }
    // For side-by-side positions, the icon's width is taken from the room left for the text.
    int availableWidth = item.getWidth() - style.getInset(3) - style.getInset(1);
    if (primaryIcon != null) {
      if (item.getTextPosition() == 3 || item.getTextPosition() == 1) {
        availableWidth -= primaryIcon.getWidth();
      }
    }
    if (primaryIcon == null) {
      drawTextLine(g, item, text, x, y, availableWidth);
    } else {
      int textWidth = item.getStyle().getFont().stringWidth(text);
      int iconWidth = primaryIcon.getWidth();
      int iconHeight = primaryIcon.getHeight();
      switch (item.getTextPosition()) {
        case 0:
          // Text above the icon: the narrower of the two is centred under or over the wider, and
          // the icon is measured against the text width as cut to the available width.
          if (iconWidth > textWidth) {
            drawTextLine(g, item, text, x + (iconWidth - textWidth) / 2, y,
                availableWidth);
            g.drawImage(primaryIcon, x, y + textHeight + gap);
          } else {
            int iconOffset = (Math.min(textWidth, availableWidth) - iconWidth) / 2;
            drawTextLine(g, item, text, x, y, availableWidth);
            g.drawImage(primaryIcon, x + iconOffset, y + textHeight + gap);
          }
          break;
        case 1:
          if (iconHeight > textHeight) {
            // Text left of the icon: drawTextAligned returns the drawn text width, which places
            // the icon just after it; a taller icon shifts the text according to the label's
            // anchor.
            g.drawImage(
                primaryIcon,
                x + drawTextAligned(g, item, text, x, y,
                    (iconHeight - textHeight) / 2, iconHeight,
                    availableWidth, textHeight, 0) + gap, y);
          } else {
            int iconOffset = (textHeight - iconHeight) / 2;
            g.drawImage(primaryIcon,
                x + drawTextLine(g, item, text, x, y, availableWidth) + gap,
                y + iconOffset);
          }
          break;
        case 2:
          if (iconWidth > textWidth) {
            int textOffset = (iconWidth - textWidth) / 2;
            g.drawImage(primaryIcon, x + 0, y);
            drawTextLine(g, item, text, x + textOffset, y + iconHeight + gap,
                availableWidth);
          } else {
            int iconOffset = (Math.min(textWidth, availableWidth) - iconWidth) / 2;
            g.drawImage(primaryIcon, x + iconOffset, y);
            drawTextLine(g, item, text, x, y + iconHeight + gap, availableWidth);
          }
          break;
        case 3:
          // Icon left of the text: whichever is shorter is moved down by half the height
          // difference.
          if (iconHeight > textHeight) {
            int textOffset = (iconHeight - textHeight) / 2;
            g.drawImage(primaryIcon, x + 0, y);
            drawTextAligned(g, item, text, x + iconWidth + gap, y, textOffset,
                iconHeight, availableWidth, textHeight, 0);
          } else {
            int iconOffset = (textHeight - iconHeight) / 2;
            g.drawImage(primaryIcon, x + 0, y + iconOffset);
            drawTextLine(g, item, text, x + iconWidth + gap, y, availableWidth);
          }
          break;
      }
    }
  }

  private int drawTextAligned(RenderTarget g, Label item,
      String text, int x, int y, int heightOffset, int iconHeight, int width,
      int fontHeight, int mode) {
    int drawnWidth = 0;
    // Anchor 0 keeps the text at the top, anchor 4 centres it on the icon, and any other anchor
    // uses the offset from the caller. With an icon height of 16 and a text height of 11, the
    // caller's offset is 5 / 2 = 2, while anchor 4 gives 8 − 5 = 3.
    switch (item.getAnchor()) {
      case 0:
        drawnWidth = drawTextLine(g, item, text, x, y, width);
        break;
      case 1:
      default:
        drawnWidth = drawTextLine(g, item, text, x, y + heightOffset, width);
        break;
      case 4:
        drawnWidth = drawTextLine(g, item, text, x, y + iconHeight / 2
            - fontHeight / 2, width);
        break;
    }
    return drawnWidth;
  }

  private int drawTextLine(RenderTarget g, Label item, String text,
      int x, int y, int width) {
    Style style = item.getStyle();
    int clipX = g.getClipX();
    int clipY = g.getClipY();
    int clipWidth = g.getClipWidth();
    int clipHeight = g.getClipHeight();
    // The clip is narrowed to the text column while keeping its vertical extent; the saved values
    // are restored before returning, so callers see their clip unchanged.
    g.clipRect(x, clipY, width, clipHeight);

    if (item.isTickerRunning()) {
      // wrap the scrolling text around once it leaves the visible area
      if (item.getScrollOffset() > 0) {
        if (item.getScrollOffset() > width) {
          item.setScrollOffset(x - item.getX()
              - style.getFont().stringWidth(text));
        }
      } else if (item.getScrollOffset() + style.getFont().stringWidth(text) < 0) {
        item.setScrollOffset(width);
      }
    }
    Font font = item.getStyle().getFont();
    if (!item.isTickerRunning()
        && font.stringWidth(text) > width && width > 0
        && item.isTruncated()) {
      // shorten the text until it fits together with the ellipsis
      String ellipsis = "...";
      // The prefix grows while prefix plus ellipsis stays under the width, and then the last added
      // character is dropped. With 6-pixel characters, an 18-pixel ellipsis and width 60, the loop
      // stops at 7 characters and the result is 6 characters plus "..." at 54 pixels.
      int length = 1;
      String prefix = text.substring(0, 1);
      int ellipsisWidth = font.stringWidth(ellipsis);
      for (; font.stringWidth(prefix) + ellipsisWidth < width;
          prefix = text.substring(0, length)) {
        length++;
        if (length >= text.length()) {
          break;
        }
      }
      text = text.substring(0, length - 1) + ellipsis;
    }
    // The scroll offset is added for every label, so a stopped ticker is drawn where its offset
    // left it.
    g.drawString(text, item.getScrollOffset() + x, y);
    // The returned width is capped at the column width; layoutItem uses it to place an icon after
    // the text.
    int drawnWidth = Math.min(font.stringWidth(text), width);
    g.setClip(clipX, clipY, clipWidth, clipHeight);
    return drawnWidth;
  }

  public final Size measureText(TextComponent item) {
    return measureLabel(item, true);
  }

  private static String maskedText(TextComponent item) {
    String text = item.getText();
    String masked = "";
    if ((item.getConstraint() & TextComponent.PASSWORD) != 0) {
      // With reveal-last set, "abc" becomes "**c"; empty text gives an empty string.
      if (item.isRevealLast()) {
        if (text.length() > 0) {
          for (int index = 0; index < text.length() - 1; index++) {
            masked = masked + "*";
          }
          masked = masked + text.charAt(text.length() - 1);
        }
      } else {
        for (int index = 0; index < text.length(); index++) {
          masked = masked + "*";
        }
      }
    } else {
      masked = text;
    }
    return masked;
  }

  public final void drawTextField(RenderTarget g, TextComponent item) {
    drawComponent(g, (Component) item);
    String text = maskedText(item);
    Style style = item.getStyle();
    int scroll = 0;
    int caret = item.getCaretPosition();

    Font font = item.getStyle().getFont();
    String suffix = item.getSuffix();
    int suffixWidth = font.stringWidth(suffix);
    if (item.isSuffixHidden()) {
      suffix = "";
      suffixWidth = 0;
    }
    // The caret offset is the pixel width of the masked text before the caret, so asterisks are
    // measured rather than the real characters.
    if (caret > 0) {
      int caretOffset = font.stringWidth(text.substring(0, caret));
      int caretX = item.getX() + style.getInset(1) + caretOffset;
      // the suffix only takes room when it is shown in its box
      if (suffixWidth > 0 && item.getOptions() != null && item.getOptions()
          .length == 1) {
        suffixWidth = 0;
      }
      if (item.isScrolling()) {
        // Scrolling is skipped for fields no wider than two font heights. Otherwise the text moves
        // left one pixel at a time until the caret fits: width 100, left inset 2, no suffix and
        // caret offset 110 stop at scroll −15.
        if (item.getWidth() > font.getHeight() << 1
            && caretX >= item.getWidth() - suffixWidth - style.getInset(1)) {
          // shift the text left until the caret fits
          while (scroll + caretOffset >= item.getWidth()
              - suffixWidth - (style.getInset(1) << 1)) {
            scroll--;
          }
        }
      }
    }
    g.drawString(text, item.getX() + scroll
        + style.getInset(1), item.getY()
        + style.getInset(0));
    if (suffixWidth > 0 && item.getOptions() != null && item.getOptions()
        .length > 1) {
      // The suffix is drawn only in a box that fits in half the field width. The box is
      // right-aligned at x + width − suffixWidth − inset 3 and filled with the foreground colour,
      // and the suffix is written in the background colour, which inverts it.
      if (item.hasSuffixBox() && item.getWidth() / 2 > suffixWidth) {
        int start = item.getX() + style.getInset(1);
        int boxX = start + item.getWidth() - suffixWidth - style.getInset(3)
            - style.getInset(1);
        g.setColor(style.getForeground());
        g.fillRounded(boxX, item.getY() + style.getInset(0), suffixWidth,
            item.getHeight(), (byte) 140);
        g.setColor(style.getBackground());
        g.drawString(suffix, boxX, item.getY() + style.getInset(0));
      }
    }
  }

  public final void drawCaret(RenderTarget g, TextComponent item) {
    Style style = item.getStyle();
    Font font = style.getFont();
    String text = maskedText(item);
    int suffixWidth = font.stringWidth(item.getSuffix());
    if (item.isSuffixHidden()) {
      suffixWidth = 0;
    }
    int caretOffset = 0;
    int caret = item.getCaretPosition();
    if (caret > 0) {
      caretOffset = font.stringWidth(text.substring(0, caret));
      if (suffixWidth > 0 && item.getOptions() != null && item.getOptions()
          .length == 1) {
        suffixWidth = 0;
      }
    }
    int caretX = item.getX() + style.getInset(1) + caretOffset;
    int caretY = item.getY() + style.getInset(0);
    int scroll = 0;
    // This repeats the scroll rule of drawTextField; if either copy changes alone, the caret will
    // be drawn off its character.
    if (item.isScrolling()) {
      if (item.getWidth() > font.getHeight() << 1
          && caretX >= item.getWidth() - suffixWidth - style.getInset(1)) {
        while (scroll + caretOffset >= item.getWidth()
            - suffixWidth - (style.getInset(1) << 1)) {
          scroll--;
        }
      }
    }
    // The previous colour is restored so the caret's colour does not carry over into later
    // drawing.
    int previousColor = g.getColor();
    g.setColor(style.getForeground());
    g.drawLine(caretX + scroll, caretY, caretX + scroll, caretY
        + font.getHeight());
    g.setColor(previousColor);
  }

  public final void focusGained(Component item) {
    if (item instanceof Label) {
      // Only Labels that report needing it take focus again from the current focus owner.
      if (((Label) item).needsRefocus()) {
        ((Label) item).setFocus(getFocusOwner(), true);
      }
    }
  }

}
