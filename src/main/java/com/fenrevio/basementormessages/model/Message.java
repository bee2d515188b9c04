package com.fenrevio.basementormessages.model;

/**
 * Uma linha "chave=texto" de uma secao de validation.properties.
 */
public class Message {

    /**
     * Text is kept as read, with placeholders like {0} still unfilled.
     */
    private final String key;
    private final String text;

    public Message(String key, String text) {
        this.key = key;
        this.text = text;
    }

    public String getKey() {
        return key;
    }

    public String getText() {
        return text;
    }
}
