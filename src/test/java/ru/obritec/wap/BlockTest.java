package ru.obritec.wap;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** B10: a blocked account sees the moderator, the reason and the time left instead of its home screen. */
public class BlockTest {
    @Test
    public void showsBlock() {
        LoginTest.as("blocked");
        String s = Phone.screen();
        assertTrue(s, s.contains("Модер Admin блокировал вас по причине:\nоскорбления в чате\nОставшееся время блока: 119 мин"));
        // The home screen's refresh link must be absent while blocked.
        assertTrue(s, !s.contains("обновить"));
    }
}
