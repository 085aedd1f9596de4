/*
 * Logs in, opens the colony list and then one colony, and collects its tribute. It then tries
 * again at once to reach the eight-hour refusal.
 */
package ru.obritec.wap;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** J5: the colony list, a colony's page, collecting its tribute; the next collection must wait 8 hours (G52). */
public class ColoniesTest {
    @Test
    public void collectsTribute() {
        Phone.login();
        Phone.link("Колонии");
        assertTrue(Phone.screen(), Phone.screen().startsWith("Ваши колонии:\nOstia\nВаша \nкрепость\n"));
        Phone.link("Ostia");
        assertTrue(Phone.lastRequest(), Phone.lastRequest().startsWith("colonies_j.php?cid=1&?&clv="));
        // The five amounts listed under "Вы можете собрать" are the same ones the collection
        // screen must report next.
        assertTrue(Phone.screen(), Phone.screen().startsWith("Колония Ostia\nОсмотр вокруг\nПриносит ежегодно:\n240\n48\n24\n48\n96\n"
                + "Основана: 720 час  назад\nПоследний сбор: 10 час  назад\nВы можете собрать:\n100\n20\n10\n20\n40\nСобрать подать\n"));
        Phone.link("Собрать подать");
        assertTrue(Phone.screen(), Phone.screen().endsWith("Сбор подати\nВы собрали:\n100\n20\n10\n20\n40\n"));
        Phone.command("Ок");
        // After the collection the time since the last one reads zero, and no amounts are listed.
        assertTrue(Phone.screen(), Phone.screen().contains("Последний сбор: 0 сек назад\nВы можете собрать:\nСобрать подать\n"));
        Phone.link("Собрать подать");
        // A second collection right away is refused.
        assertTrue(Phone.screen(), Phone.screen().contains("Собирать подать можно только спустя 8 часов с момента последнего сбора."));
    }
}
