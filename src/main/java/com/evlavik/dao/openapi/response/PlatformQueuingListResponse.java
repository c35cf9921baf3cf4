package com.evlavik.dao.openapi.response;

import com.evlavik.dao.business.vo.LargeScreenDataVO;

/** 叫号队列（已叫号、入园等待）与等待队列（待叫号，按排队号） */
public class PlatformQueuingListResponse extends LargeScreenDataVO {
}
