/*
 * Handles link activations from a message screen. It resets the shared CivaLWUIT request buffers,
 * records the link target in CivaLWUIT.currentUrl and, for a "users_j.php" target, fetches a user
 * profile and shows it in a new form. The reply is split on "|", and fields 4 to 13 fill
 * label-and-value pairs, a photo link list, a rating and the list of countries played. Any other
 * target ends in MessageForm.showError.
 */
package ru.obritec.wap;

import unnamed.ac;
import unnamed.aj;
import unnamed.am;
import unnamed.bq;
import unnamed.bt;
import unnamed.t;
import unnamed.u;

final class UsersActionListener implements ac
{

    /**
     * The message form whose message source, style and listener the profile view reuses.
     */
    private final MessageForm owner;

    UsersActionListener(final MessageForm owner)
    {
        this.owner = owner;
    }

    @Override
    public final void actionPerformed(final u event)
    {
        if (event.a() instanceof LinkCommand)
        {
            final LinkCommand item = (LinkCommand) event.a();
            boolean randError = true;
            int i = 0;
            // Clearing every slot before filling slots 0 and 1 keeps parameters from an earlier
            // request out of this one. The loop is bounded by requestKeys, so requestValues must
            // be at least as long.
            while (i < CivaLWUIT.requestKeys.length)
            {
                CivaLWUIT.requestKeys[i] = null;
                CivaLWUIT.requestValues[i] = null;
                i++;
            }
            CivaLWUIT.requestKeys[0] = "&clv";
            CivaLWUIT.requestValues[0] = CivaLWUIT.playerName;
            CivaLWUIT.currentUrl = item.getCommand();
            // Only a URL containing "go=go" sends the text from the owner's message source, as
            // "msg" in slot 1.
            if (CivaLWUIT.currentUrl.indexOf("go=go") > -1)
            {
                CivaLWUIT.requestKeys[1] = "msg";
                CivaLWUIT.requestValues[1] = MessageForm.getMessageSource(owner).d_4();
            }
            if (CivaLWUIT.currentUrl.startsWith("users_j.php"))
            {
                randError = false;
                final String response = CivaLWUIT.sendDefaultRequest();
                final String[] fields = CivaLWUIT.split(response, "|");
                // A reply of three or fewer fields builds nothing, and because randError is
                // already false, it shows no error either.
                if (fields.length > 3)
                {
                    final am form = new TitledForm(null);
                    form.e(
                            new bq("Ок"));
                    // Field 3 starting with "E75" yields a form that only says no such user
                    // exists; otherwise field 3 is not read again.
                    if (fields[3].startsWith("E75"))
                    {
                        form.a(
                                "Информация о пользователе");
                        CivaLWUIT.addLabel(form,
                            "Такого пользователя не существует.");
                        form.a(3, 3,
                                3, 3,
                                true);
                    }
                    else
                    {
                        form.a(
                                "Пользователь " + fields[5]);

                        // One style object, built from the owner's style, is shared by every
                        // caption label in the profile.
                        final bt labelStyle = new bt();
                        labelStyle.b(0xAA4422);
                        labelStyle.b(1, 1, 1, 1);
                        labelStyle.a(owner.a_11().a());
                        labelStyle.a(1, 1, 1, 1);
                        labelStyle.a(owner.a_11().a_5());

                        final aj loginItem = new aj("Логин:");
                        loginItem.b(labelStyle);
                        form.a_12(loginItem);
                        CivaLWUIT.addEditField(form, fields[5]);
                        final aj countryItem = new aj("Играющая страна:");
                        countryItem.b(labelStyle);
                        form.a_12(countryItem);
                        CivaLWUIT.addEditField(form, fields[4]);
                        final aj nameItem = new aj("Имя:");
                        nameItem.b(labelStyle);
                        form.a_12(nameItem);
                        CivaLWUIT.addEditField(form, fields[6]);
                        final aj aboutItem = new aj("О себе:");
                        aboutItem.b(labelStyle);
                        form.a_12(aboutItem);
                        CivaLWUIT.addEditField(form, fields[7]);
                        if (fields[8].length() > 0)
                        {
                            final aj photoItem = new aj("Фотографии:");
                            photoItem.b(labelStyle);
                            form.a_12(photoItem);
                            String[] photos = CivaLWUIT.split(fields[8], "*");
                            // For n photos the array holds n links and n-1 separators. For
                            // example, three photos give five slots: links at 0, 2 and 4, and ", "
                            // at 1 and 3. Links are numbered from 1, point at each photo's own URL
                            // and go to the owner's listener rather than this one.
                            t[] photoLinks = new t[(photos.length << 1) - 1];
                            for (int j = 0; j < photos.length; j++)
                            {
                                photoLinks[j << 1] = CivaLWUIT.createLink(MessageForm.getListener(owner),
                                        Integer.toString(j + 1),
                                        photos[j]);
                                if (j < photos.length - 1)
                                {
                                    photoLinks[(j << 1) + 1] = new aj(", ");
                                }
                            }
                            CivaLWUIT.addItems(form, photoLinks);
                        }
                        final aj captureItem = new aj("Захватил стран:");
                        captureItem.b(labelStyle);
                        form.a_12(captureItem);
                        CivaLWUIT.addEditField(form, fields[9]);
                        final aj ratingItem = new aj("Рейтинг:");
                        ratingItem.b(labelStyle);
                        form.a_12(ratingItem);
                        final float[] rating =
                        {
                            Float.parseFloat(fields[10]), Float.parseFloat(fields[11])
                        };
                        // The rating is field 10 divided by field 11, cut to four characters of
                        // Float.toString, then followed by field 11 in parentheses: 10 and 3 give
                        // 3.3333333, shown as "3.33(3)". Float division does not throw when field
                        // 11 is zero; it yields Infinity or NaN.
                        rating[0] = rating[0] / rating[1];
                        String ratingString = Float.toString(rating[0]);
                        if (ratingString.length() > 4)
                        {
                            ratingString = ratingString.substring(0, 4);
                        }
                        CivaLWUIT.addEditField(form, ratingString + "(" + fields[11] + ")");
                        final aj regItem = new aj("Дата регистрации:");
                        regItem.b(labelStyle);
                        form.a_12(regItem);
                        CivaLWUIT.addEditField(form, fields[12]);
                        // Field 13 holds "^"-separated entries, each split on "*" into two parts
                        // shown as first(second): "A*3^B*5" becomes "A(3), B(5)".
                        String[] countries = CivaLWUIT.split(fields[13], "^");
                        String countryStr = "";
                        for (int k = 0; k < countries.length; k++)
                        {
                            if (k != 0)
                            {
                                countryStr += ", ";
                            }
                            String[] country = CivaLWUIT.split(countries[k], "*");
                            countryStr += country[0] + "(" + country[1] + ")";
                        }
                        final aj playersItem = new aj("Играл странами:");
                        playersItem.b(labelStyle);
                        form.a_12(playersItem);
                        CivaLWUIT.addEditField(form, countryStr);
                        CivaLWUIT.addInfoField(form,
                                "");
                        form.e_4();
                        form.a(3, 3,
                                3, 3,
                                true);
                    }
                }
            }
            // randError is still true here only when the target does not start with "users_j.php".
            if (randError)
            {
                MessageForm.showError();
            }
        }
    }
}
