/*
 * Card body for the Haikang platform. It lists card numbers with the person each belongs to, plus
 * a start and an end date that apply to the whole list.
 */
package com.evlavik.core.haikang.model.param.request;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

import java.util.List;

/** 海康卡片开卡、挂失、解挂、退卡 */
@Data
public class CardRequest {

    private String startDate;

    private String endDate;

    private List<Card> cardList;

    @Data
    @NoArgsConstructor
    @AllArgsConstructor
    public static class Card {

        private String cardNo;

        private String personId;
    }
}
