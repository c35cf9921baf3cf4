/*
 * One floor's id and name together with the rooms on it, for a floor status view.
 */
package com.evlavik.dao.business.vo;

import com.evlavik.dao.business.model.YwRoom;
import lombok.Data;

import java.util.List;

@Data
public class YwFloorStatusDataVO {

    private Integer floorId;

    private String floorName;

    private List<YwRoom> roomList;
}
