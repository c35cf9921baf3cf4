/*
 * Pages YwOutinboundRecord rows and fills in each row's material name, code and unit through
 * YwNames.materials, which looks up all of the page's material ids in one batch query.
 */
package com.evlavik.service.business.impl;

import com.evlavik.core.model.PageData;
import com.evlavik.core.model.PageWrap;
import com.evlavik.dao.business.YwMaterialMapper;
import com.evlavik.dao.business.YwOutinboundRecordMapper;
import com.evlavik.dao.business.model.YwOutinboundRecord;
import com.evlavik.service.BaseServiceImpl;
import com.evlavik.service.business.YwOutinboundRecordService;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

import static com.evlavik.service.business.impl.YwNames.materials;

@Service
public class YwOutinboundRecordServiceImpl extends BaseServiceImpl<YwOutinboundRecordMapper, YwOutinboundRecord> implements YwOutinboundRecordService {

    @Autowired
    private YwMaterialMapper materialMapper;

    @Override
    public PageData<YwOutinboundRecord> findPage(PageWrap<YwOutinboundRecord> pageWrap) {
        PageData<YwOutinboundRecord> page = super.findPage(pageWrap);
        // The records are changed in place, so the page returned already carries the names; rows
        // whose material is gone keep those fields empty.
        materials(materialMapper, page.getRecords());
        return page;
    }
}
