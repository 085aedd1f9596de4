/*
 * Builds a scrollable, vertically stacked page from one server reply whose fields are separated by
 * "|", turning a packed message list into labels, hints and links. Field 3 is checked for an E70
 * prefix and stored as ownerName, field 4 holds the entries ("^" between entries, "*" between
 * fields of an entry), field 5 the total count and field 6 the offset. Pages share state through
 * CivaLWUIT's static cityName and ownerName: an offset starting with 0 stores the list, one
 * starting with -1 puts the new entries ahead of the stored ones and stores the result, and
 * ownerName is later put into the link back to offset 0. Every link is built with the page's one
 * MessageActionListener, and getActionHandler returns that listener for a given page.
 */
package ru.obritec.wap;

import com.sun.lwuit.Component;
import com.sun.lwuit.Label;
import com.sun.lwuit.events.ActionListener;
import com.sun.lwuit.layouts.BoxLayout;

/**
 * The shown code builds all of this page's content in the constructor, so each server reply needs
 * a new instance.
 */
public final class MessagePage extends GameMenu {
    /**
     * The reply split on "|"; it is kept as a field but read only inside the constructor.
     */
    private String[] parts;
    /**
     * One listener per page, created with this page and shared by every link the constructor
     * makes; field initialisers run after the GameMenu constructor returns and before the body
     * below, so it is set before the first link is built.
     */
    private ActionListener actionHandler = new MessageActionListener(this);
    /**
     * With three fields or fewer nothing is added. The message-list branch reads indexes up to 6,
     * so it needs at least seven fields, and a non-numeric field 5 or 6 makes Integer.parseInt
     * throw NumberFormatException out of the constructor.
     */
    public MessagePage(String content) {
       super(content);
       // A vertical box layout plus scrolling lets a list of any length stack top to bottom and
       // still be reachable.
       setLayout(new BoxLayout(BoxLayout.Y_AXIS));
       setScrollable(true);
       // The reply is split once; every parts index below refers to this array.
       parts = CivaLWUIT.split(content, "|");
       int i;
       if (parts.length > 3) {
           // An m parameter in the current script path, whether first (?m=) or later (&m=), means
           // the reply is not handled as a message list, and this constructor adds no components.
           if ((CivaLWUIT.gameScriptPath.indexOf("?m=") >= 0) || (CivaLWUIT.gameScriptPath.indexOf("&m=") >= 0)) {
               // not a message list; the lookup result is not used
               CivaLWUIT.gameScriptPath.indexOf("m=view");
           } else {
               // A field 3 starting with E70 short-circuits the list: fields 4 to 6 are never
               // read, so such a reply needs only four fields.
               if (parts[3].startsWith("E70")) {
                   // no incoming messages
                   CivaLWUIT.addLabel(this, "\u041d\u0435\u0442 \u0432\u0445\u043e\u0434\u044f\u0449\u0438\u0445 \u0441\u043e\u043e\u0431\u0449\u0435\u043d\u0438\u0439.");
                   // The only link in this case returns to game_java.php.
                   CivaLWUIT.addItems(this,new Component[]{CivaLWUIT.createLink(
                           actionHandler, "\u0412 \u0438\u0433\u0440\u0443",
                            "game_java.php")});
               } else {
                   // Entries of this reply, later replaced by the merged list when the offset
                   // starts with -1; each entry is a "*"-separated record handled in the loop
                   // below.
                   String[] srcparts = CivaLWUIT.split(parts[4],"^");
                   // Any offset not starting with -1 skips the merge; among those, only one
                   // starting with 0 writes the shared state.
                   if (!(parts[6].startsWith("-1"))) {
                       // Later pages leave cityName and ownerName as they are, so they still
                       // describe the first page when the back link to offset 0 is built.
                       if (parts[6].startsWith("0")) {
                           // first page: remember its messages
                           CivaLWUIT.cityName = parts[4];
                           CivaLWUIT.ownerName = parts[3];
                       }
                   } else {
                       // merge the new messages with the remembered ones, at most 5
                       String[] tgtparts = CivaLWUIT.split(CivaLWUIT.cityName,"^");
                       int srclen;
                       // An empty field 4 counts as zero new entries, so cityName starts empty
                       // instead of with a lone "^".
                       if (parts[4].length() > 0) {
                           srclen = srcparts.length;
                           // The trailing "^" separates the new entries from the first remembered
                           // entry, which the loop below appends without its own separator.
                           CivaLWUIT.cityName = parts[4]+"^";
                       } else {
                           srclen = 0;
                           CivaLWUIT.cityName = "";
                       }
                       String[] newparts;
                       // The merged length is capped at 5: 2 new plus 4 remembered entries give 6,
                       // cut to 5.
                       int maxlen = srclen + tgtparts.length;
                       if (maxlen >= 5) {
                           maxlen = 5;
                       }
                       newparts = new String[maxlen];
                       // New entries come first; the i<maxlen bound keeps more than five new
                       // entries from overrunning the five-slot array.
                       for (i=0; i<srclen && i<maxlen; i++) {
                           newparts[i] = srcparts[i];
                       }
                       // Fills the 5-srclen slots left after the new entries from the front of the
                       // remembered list. With 2 new and 4 remembered, i runs 0 to 2,
                       // newparts[2..4] get tgtparts[0..2], and cityName becomes field 4, "^",
                       // tgtparts[0], "^", tgtparts[1], "^", tgtparts[2]; the fourth remembered
                       // entry is dropped. With five or more new entries the loop does not run.
                       for (i=0; i<0+5-srclen; i++) {
                           if (i >= tgtparts.length) break;
                           // The first remembered entry gets no separator here because the "^" was
                           // already added after the new entries, and with no new entries none is
                           // wanted.
                           if (i != 0) {
                               CivaLWUIT.cityName += "^";
                           }
                           // Shifted by srclen so remembered entries land after the new ones.
                           newparts[i+srclen] = tgtparts[i];
                           CivaLWUIT.cityName += tgtparts[i];
                       }
                       // From here on the merged list, not only this reply's entries, is
                       // displayed.
                       srcparts = newparts;
                       // Field 3 of the merging reply replaces the stored value, just as on a
                       // first page.
                       CivaLWUIT.ownerName = parts[3];
                   }
                   int ncmsg;
                   // The offset. A value of -1 becomes 0 after the clamp, so a merged list is
                   // shown as the first page and gets no back link.
                   ncmsg = Integer.parseInt(parts[6]);
                   if (ncmsg < 0) ncmsg = 0;
                   // Total count, used only to decide on the next-page link; the hint shows field
                   // 5 as received.
                   int tncmsg = Integer.parseInt(parts[5]);
                   // The range text is built from ncmsg+1 and ncmsg+5, so offset 10 yields 11 and
                   // 15, followed by field 5 as the total.
                   CivaLWUIT.addHint(this, "\u041f\u043e\u043a\u0430\u0437\u044b\u0432\u0430\u0435\u0442 \u0441\u043e\u043e\u0431\u0449\u0435\u043d\u0438\u044f \u0441 "+
                           Integer.toString(ncmsg+1)+" \u043f\u043e "+
                           Integer.toString(ncmsg+5)+" \u0438\u0437 "+parts[5]+".");
                   // The index i is read again after the type dispatch to decide on the separator.
                   for (i = 0; i<srcparts.length; i++) {
                       // Field 0 is an integer passed to formatDuration, field 1 a type code
                       // matched by its leading letters, field 2 the main argument (text, a code
                       // for buildingName, or the value put into link parameters), and fields 3
                       // onwards are type-specific.
                       String cparts[] = CivaLWUIT.split(srcparts[i],"*");
                       // A non-numeric field 0 throws NumberFormatException here, which ends the
                       // whole constructor.
                       CivaLWUIT.addHint(this, CivaLWUIT.formatDuration(Integer.parseInt(
                               cparts[0])) + " \u043d\u0430\u0437\u0430\u0434: ");
                       // Codes are tested in order by their first letter, and MF, MR and PN are
                       // told apart inside the M and P branches. An unmatched code adds nothing
                       // but still gets a separator.
                       if (cparts[1].startsWith("A")) {
                           // building finished
                           CivaLWUIT.addHint(this,
                                   "\u0441\u0442\u0440\u043e\u0438\u0442\u0435\u043b\u044c\u0441\u0442\u0432\u043e "+
                                   CivaLWUIT.buildingName(cparts[2])+
                                   " \u0437\u0430\u0432\u0435\u0440\u0448\u0435\u043d\u043e.");
                       } else if (cparts[1].startsWith("B")) {
                           // repair finished
                           CivaLWUIT.addHint(this,
                                   "\u0440\u0435\u043c\u043e\u043d\u0442 \u0437\u0434\u0430\u043d\u0438\u044f "+
                                   CivaLWUIT.buildingName(cparts[2])+
                                   " \u0437\u0430\u0432\u0435\u0440\u0448\u0435\u043d.");
                       } else if (cparts[1].startsWith("C")) {
                           // repair interrupted
                           CivaLWUIT.addHint(this,
                                   "\u0440\u0435\u043c\u043e\u043d\u0442 \u0437\u0434\u0430\u043d\u0438\u044f "+
                                   CivaLWUIT.buildingName(cparts[2])+
                                   " \u043f\u0440\u0435\u0440\u0432\u0430\u043d.");
                       } else if (cparts[1].startsWith("D")) {
                           // plain text
                           CivaLWUIT.addHint(this, cparts[2]);
                       } else if (cparts[1].startsWith("E")) {
                           // E entries need at least four fields: field 3 is shown and field 2
                           // goes into both clan links.
                           CivaLWUIT.addLabel(this, "\u043f\u043e\u0441\u043e\u043b \u043a\u043b\u0430\u043d\u0430 "+cparts[3]+
                                   " \u043f\u0440\u0438\u0431\u044b\u043b \u0441 \u043f\u0440\u0435\u0434\u043b\u043e\u0436\u0435\u043d\u0438\u0435\u043c \u043e \u0432\u0441\u0442\u0443\u043f\u043b\u0435\u043d\u0438\u0438 \u0432 \u044d\u0442\u043e\u0442 \u043a\u043b\u0430\u043d.");
                           // Two links with a spacer label between them, differing only in the n
                           // parameter (agree or disagree).
                           CivaLWUIT.addItems(this,new Component[]{CivaLWUIT.createLink(
                                   actionHandler, "\u041f\u0440\u0438\u043d\u044f\u0442\u044c",
                                    "clan_j.php?m=enter&n=agree&clan="+cparts[2]+"&"),
                                    new Label(" "), CivaLWUIT.createLink(
                                    actionHandler, "\u041e\u0442\u043a\u043b\u043e\u043d\u0438\u0442\u044c",
                                    "clan_j.php?m=enter&n=disagree&clan="+cparts[2]+"&")});
                       } else if (cparts[1].startsWith("F")) {
                           CivaLWUIT.addLabel(this, "\u041f\u043e\u0441\u043e\u043b \u0433\u043e\u0441\u0443\u0434\u0430\u0440\u0441\u0442\u0432\u0430 "+cparts[3]+
                                   " \u043f\u0440\u0438\u0448\u0435\u043b \u043a \u0432\u0430\u043c \u0441 \u043f\u043e\u043a\u043b\u043e\u043d\u043e\u043c \u0438 \u043f\u0440\u0435\u0434\u043b\u043e\u0436\u0435\u043d\u0438\u0435\u043c \u0432\u043e\u0435\u043d\u043d\u043e\u0433\u043e \u0441\u043e\u044e\u0437\u0430.");
                           if (cparts[4].startsWith("Y")) {
                               // Both links carry field 2 as neighbour; only the accepting one
                               // adds sure=1.
                               CivaLWUIT.addItems(this,new Component[]{CivaLWUIT.createLink(actionHandler,
                                       "\u041f\u0440\u0438\u043d\u044f\u0442\u044c", "buildings/ratusha_j.php?m=neighbours"+
                                                               "&n=mkunite&neighbour="+cparts[2]+
                                                               "&sure=1&"),
                                                               new Label(" "), CivaLWUIT.createLink(
                                                               actionHandler, "\u041e\u0442\u043a\u043b\u043e\u043d\u0438\u0442\u044c",
                                                               "buildings/ratusha_j.php?m=neighbours"+
                                                               "&n=nounite&neighbour="+cparts[2]+"&")});
                           } else {
                               CivaLWUIT.addHint(this, "\u041a \u0441\u043e\u0436\u0430\u043b\u0435\u043d\u0438\u044e, \u0443 \u0432\u0430\u0441 \u043d\u0435\u0442 \u0437\u0434\u0430\u043d\u0438\u044f \u0443\u043f\u0440\u0430\u0432\u043b\u0435\u043d\u0438\u044f (\u0420\u0430\u0442\u0443\u0448\u0430 \u0438\u043b\u0438 \u0426\u0438\u0442\u0430\u0434\u0435\u043b\u044c), \u0447\u0442\u043e\u0431\u044b \u043e\u0442\u0432\u0435\u0442\u0438\u0442\u044c \u043d\u0430 \u044d\u0442\u043e \u043f\u0440\u0435\u0434\u043b\u043e\u0436\u0435\u043d\u0438\u0435. \u0421\u043e\u044e\u0437 \u0430\u0432\u0442\u043e\u043c\u0430\u0442\u0438\u0447\u0435\u0441\u043a\u0438 \u043e\u0442\u043a\u043b\u043e\u043d\u044f\u0435\u0442\u0441\u044f.");
                           }
                       } else if (cparts[1].startsWith("G")) {
                           // G, H, J, K, L and N entries share one pattern: a label naming field 3
                           // and a single link to write a message to field 2.
                           CivaLWUIT.addLabel(this, "\u0413\u043e\u0441\u0443\u0434\u0430\u0440\u0441\u0442\u0432\u043e "+cparts[3]+
                                   " \u0441 \u0440\u0430\u0434\u043e\u0441\u0442\u044c\u044e \u043f\u0440\u0438\u043d\u044f\u043b\u043e \u0432\u0430\u0448\u0435 \u043f\u0440\u0435\u0434\u043b\u043e\u0436\u0435\u043d\u0438\u0435 \u043e \u0441\u043e\u044e\u0437\u0435.");
                           CivaLWUIT.addItems(this, new Component[]{CivaLWUIT.createLink(actionHandler,
                                   "\u0421\u043e\u043e\u0431\u0449\u0435\u043d\u0438\u0435",
                                   "messages/writemessage_j.php?to="+cparts[2]+"&")});
                       } else if (cparts[1].startsWith("H")) {
                           CivaLWUIT.addLabel(this, "\u0413\u043e\u0441\u0443\u0434\u0430\u0440\u0441\u0442\u0432\u043e "+cparts[3]+
                                   " \u043e\u0442\u0432\u0435\u0440\u0433\u043b\u043e \u0432\u0430\u0448\u0435 \u043f\u0440\u0435\u0434\u043b\u043e\u0436\u0435\u043d\u0438\u0435 \u043e \u0441\u043e\u044e\u0437\u0435.");
                           CivaLWUIT.addItems(this, new Component[]{CivaLWUIT.createLink(actionHandler,
                                   "\u0421\u043e\u043e\u0431\u0449\u0435\u043d\u0438\u0435",
                                   "messages/writemessage_j.php?to="+cparts[2]+"&")});
                       } else if (cparts[1].startsWith("I")) {
                           CivaLWUIT.addLabel(this, "\u041f\u043e\u0441\u043e\u043b \u0433\u043e\u0441\u0443\u0434\u0430\u0440\u0441\u0442\u0432\u0430 "+cparts[3]+
                                   " \u043f\u0440\u0438\u0448\u0435\u043b \u043a \u0432\u0430\u043c \u0441 \u043f\u043e\u043a\u043b\u043e\u043d\u043e\u043c \u0438 \u043f\u0440\u0435\u0434\u043b\u043e\u0436\u0435\u043d\u0438\u0435\u043c \u0437\u0430\u043a\u043b\u044e\u0447\u0435\u043d\u0438\u044f \u043f\u0435\u0440\u0435\u043c\u0438\u0440\u0438\u044f.");
                           // Same shape as the F branch, with the mkpeace and nopeace actions
                           // instead.
                           if (cparts[4].startsWith("Y")) {
                               CivaLWUIT.addItems(this, new Component[]{CivaLWUIT.createLink(actionHandler,
                                       "\u041f\u0440\u0438\u043d\u044f\u0442\u044c", "buildings/ratusha_j.php?m=neighbours"+
                                                               "&n=mkpeace&neighbour="+cparts[2]+
                                                               "&sure=1&"),
                                                               new Label(" "), CivaLWUIT.createLink(
                                                               actionHandler, "\u041e\u0442\u043a\u043b\u043e\u043d\u0438\u0442\u044c",
                                                               "buildings/ratusha_j.php?m=neighbours"+
                                                               "&n=nopeace&neighbour="+cparts[2]+"&")});
                           } else {
                               CivaLWUIT.addHint(this, "\u041a \u0441\u043e\u0436\u0430\u043b\u0435\u043d\u0438\u044e, \u0443 \u0432\u0430\u0441 \u043d\u0435\u0442 \u0437\u0434\u0430\u043d\u0438\u044f \u0443\u043f\u0440\u0430\u0432\u043b\u0435\u043d\u0438\u044f (\u0420\u0430\u0442\u0443\u0448\u0430 \u0438\u043b\u0438 \u0426\u0438\u0442\u0430\u0434\u0435\u043b\u044c), \u0447\u0442\u043e\u0431\u044b \u043e\u0442\u0432\u0435\u0442\u0438\u0442\u044c \u043d\u0430 \u044d\u0442\u043e \u043f\u0440\u0435\u0434\u043b\u043e\u0436\u0435\u043d\u0438\u0435 (\u0438\u043b\u0438 \u0432\u044b \u0432\u043e\u043e\u0431\u0449\u0435 \u0443\u0436\u0435 \u043d\u0435 \u0432\u043e\u044e\u0435\u0442\u0435 \u0441 \u044d\u0442\u0438\u043c \u0433\u043e\u0441\u0443\u0434\u0430\u0440\u0441\u0442\u0432\u043e\u043c). \u041f\u0440\u0435\u0434\u043b\u043e\u0436\u0435\u043d\u0438\u0435 \u0430\u0432\u0442\u043e\u043c\u0430\u0442\u0438\u0447\u0435\u0441\u043a\u0438 \u043e\u0442\u043a\u043b\u043e\u043d\u044f\u0435\u0442\u0441\u044f.");
                           }
                       } else if (cparts[1].startsWith("J")) {
                           CivaLWUIT.addLabel(this, "\u0413\u043e\u0441\u0443\u0434\u0430\u0440\u0441\u0442\u0432\u043e "+cparts[3]+
                                   " \u0441 \u0440\u0430\u0434\u043e\u0441\u0442\u044c\u044e \u043f\u0440\u0438\u043d\u044f\u043b\u043e \u0432\u0430\u0448\u0435 \u043f\u0440\u0435\u0434\u043b\u043e\u0436\u0435\u043d\u0438\u0435 \u043e \u043f\u0435\u0440\u0435\u043c\u0438\u0440\u0438\u0438.");
                           CivaLWUIT.addItems(this, new Component[]{CivaLWUIT.createLink(actionHandler,
                                   "\u0421\u043e\u043e\u0431\u0449\u0435\u043d\u0438\u0435",
                                   "messages/writemessage_j.php?to="+cparts[2]+"&")});
                       } else if (cparts[1].startsWith("K")) {
                           CivaLWUIT.addLabel(this, "\u0413\u043e\u0441\u0443\u0434\u0430\u0440\u0441\u0442\u0432\u043e "+cparts[3]+
                                   " \u0441 \u043d\u0435\u0433\u043e\u0434\u043e\u0432\u0430\u043d\u0438\u0435\u043c \u043e\u0442\u0432\u0435\u0440\u0433\u043b\u043e \u0432\u0430\u0448\u0435 \u043f\u0440\u0435\u0434\u043b\u043e\u0436\u0435\u043d\u0438\u0435 \u043e \u043f\u0435\u0440\u0435\u043c\u0438\u0440\u0438\u0438. \u0413\u043e\u0442\u043e\u0432\u044c\u0442\u0435\u0441\u044c \u043a \u0432\u043e\u0439\u043d\u0435!");
                           CivaLWUIT.addItems(this, new Component[]{CivaLWUIT.createLink(actionHandler,
                                   "\u0421\u043e\u043e\u0431\u0449\u0435\u043d\u0438\u0435",
                                   "messages/writemessage_j.php?to="+cparts[2]+"&")});
                       } else if (cparts[1].startsWith("L")) {
                           CivaLWUIT.addLabel(this, "\u0413\u043e\u0441\u0443\u0434\u0430\u0440\u0441\u0442\u0432\u043e "+cparts[3]+
                                   " \u0440\u0430\u0441\u0442\u043e\u0440\u0433\u043b\u043e \u0441\u043e\u044e\u0437 \u0441 \u0432\u0430\u043c\u0438!");
                           CivaLWUIT.addItems(this, new Component[]{CivaLWUIT.createLink(actionHandler,
                                   "\u0421\u043e\u043e\u0431\u0449\u0435\u043d\u0438\u0435",
                                   "messages/writemessage_j.php?to="+cparts[2]+"&")});
                       } else if (cparts[1].startsWith("M")) {
                           // MF and MR are tested before the plain M case, which would otherwise
                           // take every M-prefixed code into the barter layout below.
                           if (cparts[1].startsWith("MF")) {
                               CivaLWUIT.addHint(this, "\u041e\u0434\u0438\u043d \u0438\u0437 \u0432\u0430\u0448\u0438\u0445 \u0441\u043e\u044e\u0437\u043d\u0438\u043a\u043e\u0432 \u043f\u0440\u0435\u0434\u043b\u0430\u0433\u0430\u043b \u0432\u0430\u043c \u043e\u0431\u043c\u0435\u043d, \u043d\u043e, \u043a \u0441\u043e\u0436\u0430\u043b\u0435\u043d\u0438\u044e, \u043e\u043d \u0441\u043a\u043e\u0440\u043e\u043f\u043e\u0441\u0442\u0438\u0436\u043d\u043e \u0443\u043c\u0435\u0440. \u041e\u0431\u043c\u0435\u043d \u043e\u0442\u043a\u043b\u043e\u043d\u044f\u0435\u0442\u0441\u044f.");
                           } else if (cparts[1].startsWith("MR")) {
                               CivaLWUIT.addHint(this, "\u0412\u0430\u043c \u043f\u0440\u0435\u0434\u043b\u0430\u0433\u0430\u044e\u0442 \u043e\u0431\u043c\u0435\u043d, \u043d\u043e, \u043a \u0441\u043e\u0436\u0430\u043b\u0435\u043d\u0438\u044e, \u043e\u043d \u043d\u0435\u0432\u043e\u0437\u043c\u043e\u0436\u0435\u043d, \u0442\u0430\u043a \u043a\u0430\u043a \u0443 \u0432\u0430\u0441 \u043d\u0435\u0442 \u0437\u0434\u0430\u043d\u0438\u044f \u0443\u043f\u0440\u0430\u0432\u043b\u0435\u043d\u0438\u044f (\u0420\u0430\u0442\u0443\u0448\u0430 \u0438\u043b\u0438 \u0426\u0438\u0442\u0430\u0434\u0435\u043b\u044c).");
                           } else {
                               // Barter entries need eight fields: field 3 is shown, fields 4 and
                               // 6 are printed as given, and fields 5 and 7 are passed through
                               // resourceName.
                               CivaLWUIT.addLabel(this, "\u0413\u043e\u0441\u0443\u0434\u0430\u0440\u0441\u0442\u0432\u043e "+cparts[3]+
                                       " \u043f\u0440\u0435\u0434\u043b\u0430\u0433\u0430\u0435\u0442 \u0432\u0430\u043c \u043e\u0431\u043c\u0435\u043d "+
                                       cparts[4]+" "+CivaLWUIT.resourceName(cparts[5])+" \u043d\u0430 "+
                                       cparts[6]+" "+CivaLWUIT.resourceName(cparts[7])+".");
                                   // The accept link puts fields 2, 4, 5, 6 and 7, joined by
                                   // "***", into messcheck and repeats them as separate
                                   // parameters. The decline link's messcheck starts at field 4,
                                   // and field 2 goes only into neighbour.
                                   CivaLWUIT.addItems(this, new Component[]{CivaLWUIT.createLink(actionHandler,
                                           "\u041e\u0431\u043c\u0435\u043d\u044f\u0442\u044c",
                                               "buildings/ratusha_j.php?m=okbarter&messcheck="+cparts[2]+"***"+
                                                               cparts[4]+"***"+cparts[5]+"***"+cparts[6]+
                                                               "***"+cparts[7]+"&neighbour="+cparts[2]+
                                                               "&resgive="+cparts[4]+"&res="+cparts[5]+
                                                               "&restake="+cparts[6]+"&hisres="+cparts[7]+"&"),
                                                           new Label(" "), CivaLWUIT.createLink(
                                                           actionHandler, "\u041e\u0442\u043a\u043b\u043e\u043d\u0438\u0442\u044c",
                                                           "buildings/ratusha_j.php?m=nobarter&messcheck="+cparts[4]+"***"+
                                                           cparts[5]+"***"+cparts[6]+"***"+cparts[7]+"&neighbour="+
                                                           cparts[2]+"&")});
                           }
                       } else if (cparts[1].startsWith("N")) {
                           CivaLWUIT.addLabel(this, "\u041d\u043e\u0432\u043e\u0435 \u0441\u043e\u0441\u0435\u0434\u043d\u0435\u0435 \u0433\u043e\u0441\u0443\u0434\u0430\u0440\u0441\u0442\u0432\u043e: "+
                                   cparts[3] + ".");
                           CivaLWUIT.addItems(this, new Component[]{CivaLWUIT.createLink(actionHandler,
                                   "\u0421\u043e\u043e\u0431\u0449\u0435\u043d\u0438\u0435",
                                   "messages/writemessage_j.php?to="+cparts[2]+"&")});
                       } else if (cparts[1].startsWith("O")) {
                           CivaLWUIT.addHint(this, "\u0418\u0433\u0440\u043e\u0432\u043e\u0435 \u0441\u043e\u043e\u0431\u0449\u0435\u043d\u0438\u0435: " + cparts[2]);
                       } else if (cparts[1].startsWith("P")) {
                           boolean aban;
                           // PN entries need only three fields and show field 2 as a hint with no
                           // links.
                           if (cparts[1].startsWith("PN")) {
                               CivaLWUIT.addHint(this, "#RIP#: "+cparts[2]);
                           } else {
                               // Other P entries need at least six fields; field 5 starting with Y
                               // selects the ignored-sender layout, which also reads field 6 as
                               // the mid for its read link.
                               aban = (cparts[5].startsWith("Y"));
                               if (aban) {
                                   // message from an ignored country
                                   CivaLWUIT.addLabel(this,"\u0421\u043e\u043e\u0431\u0449\u0435\u043d\u0438\u0435 \u043e\u0442 \u0441\u0442\u0440\u0430\u043d\u044b \u0432 \u0438\u0433\u043d\u043e\u0440\u0435 "+
                                           cparts[3]+".");
                                   // Bracket labels wrap three links: reply to field 2, read
                                   // message field 6, and unignor for field 2. The message body in
                                   // field 4 is not shown in this layout.
                                   CivaLWUIT.addItems(this,new Component[]{new Label("["),
                                   CivaLWUIT.createLink(actionHandler,
                                           "\u041e\u0442\u0432\u0435\u0442\u0438\u0442\u044c", "messages/writemessage_j.php?to="+
                                                           cparts[2]+"&"),
                                                           new Label("]["),
                                                           CivaLWUIT.createLink(actionHandler,
                                                                   "\u041f\u0440\u043e\u0447\u0438\u0442\u0430\u0442\u044c", "messages/view_j.php?m=view&mid="+
                                                                   cparts[6]+"&"), new Label("]["),
                                                                   CivaLWUIT.createLink(actionHandler,
                                                                           "\u0412\u044b\u043d\u0443\u0442\u044c \u0438\u0437 \u0438\u0433\u043d\u043e\u0440\u0430",
                                                                           "messages/view_j.php?m=unignor&cid="+
                                                                           cparts[2]+"&"),
                                                                           new Label("]")});
                               } else {
                                   // For a sender who is not ignored, field 3 and the body in
                                   // field 4 share one label, followed by reply and ignor links
                                   // for field 2.
                                   CivaLWUIT.addLabel(this,cparts[3] + ": "+cparts[4]);
                                   CivaLWUIT.addItems(this,new Component[]{new Label("["),
                                   CivaLWUIT.createLink(actionHandler, "\u041e\u0442\u0432\u0435\u0442\u0438\u0442\u044c",
                                        "messages/writemessage_j.php?to="+cparts[2]+"&"),
                                        new Label("]["),
                                        CivaLWUIT.createLink(actionHandler, "\u0418\u0433\u043d\u043e\u0440",
                                            "messages/view_j.php?m=ignor&cid="+cparts[2]+"&"),
                                        new Label("]")});
                               }
                           }
                       }
                       // The separator goes only between entries, so the last entry has none after
                       // it.
                       if (i != srcparts.length-1) {
                           CivaLWUIT.addLabel(this, "---");
                       }
                   }

                   // The previous offset is five back, floored at 0: offset 12 gives 7, offset 3
                   // gives 0.
                   int prevpage;
                   if (ncmsg-5 > 0) {
                       prevpage = ncmsg-5;
                   } else {
                       prevpage = 0;
                   }
                   // A next link appears only when entries remain past this window: offset 15 with
                   // total 20 gives no link, while offset 12 links to pg=17.
                   if (tncmsg > ncmsg+5) {
                       CivaLWUIT.addItems(this, new Component[]{CivaLWUIT.createLink(
                               actionHandler, ">>>\u0414\u0430\u043b\u0435\u0435>>>",
                               "messages/view_j.php?pg="+Integer.toString(ncmsg+5)+"&")});
                   }
                   // No back link at offset 0, which includes a merged -1 page after the clamp.
                   if (ncmsg > 0) {
                       // Going back to a later page needs only pg.
                       if (prevpage != 0) {
                           CivaLWUIT.addItems(this, new Component[]{CivaLWUIT.createLink(actionHandler,
                                           "<<<\u041d\u0430\u0437\u0430\u0434<<<",
                                           "messages/view_j.php?pg="+Integer.toString(prevpage)+"&")});
                       } else {
                       // Going back to offset 0 also sends lm with the stored ownerName, the field
                       // 3 kept from the first page or from the latest merge.
                       CivaLWUIT.addItems(this, new Component[]{CivaLWUIT.createLink(actionHandler,
                                       "<<<\u041d\u0430\u0437\u0430\u0434<<<",
                                       "messages/view_j.php?pg="+Integer.toString(prevpage)+
                                        "&lm="+CivaLWUIT.ownerName+"&")});
                       }
                   }
                   // A blank label spaces the final game_java.php link from the list; that link is
                   // added whenever the message list was rendered.
                   CivaLWUIT.addLabel(this," ");
                   CivaLWUIT.addItems(this, new Component[]{CivaLWUIT.createLink(actionHandler,
                           "\u0412 \u0438\u0433\u0440\u0443", "game_java.php")});

               }
           }
       }
    }

    /**
     * Package-level accessor that reads the private field directly, so it returns the same
     * listener every link on that page uses.
     */
    static ActionListener getActionHandler(MessagePage page) {
        return page.actionHandler;
    }
}
