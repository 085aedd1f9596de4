package ru.obritec.wap;

import unnamed.aw;

/**
 * Здесь реализован класс Команды, содержащей ссылку
 */
public final class UrlCommand extends aw {
    /** Ссылка команды */
    private String url;

    /**
     * Создаёт новую команду
     * @param commandName Заголовок команды
     */
    public UrlCommand(String commandName) {
        super(commandName);
    }

    /**
     * Возвращает ссылку команды
     * @return Ссылка команды
     */
    public final String getUrl() {
        // Null until setUrl is called. The message listener reads it as the script path and
        // matches parameters such as "m=view" in it.
        return this.url;
    }

    /**
     * Задаёт ссылку команды
     * @param url Ссылка команды
     */
    public final void setUrl(String url) {
        this.url = url;
    }

}
