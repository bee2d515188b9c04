package com.fenrevio.basementormessages.model;

import java.util.ArrayList;
import java.util.List;

/**
 * As mensagens de uma secao "##[n]" de validation.properties, na ordem do arquivo.
 */
public class GroupMessages {

    private final Long sectionKey;
    /**
     * getMessages hands out this same list, so it is filled through it; it stays empty for a
     * missing section.
     */
    private final List<Message> messages = new ArrayList<>();

    public GroupMessages(Long sectionKey) {
        this.sectionKey = sectionKey;
    }

    public Long getSectionKey() {
        return sectionKey;
    }

    public List<Message> getMessages() {
        return messages;
    }
}
