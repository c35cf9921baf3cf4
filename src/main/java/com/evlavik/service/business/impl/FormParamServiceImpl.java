/*
 * Form parameter service with no code of its own; all behaviour is inherited from BaseServiceImpl
 * over FormParamMapper.
 */
package com.evlavik.service.business.impl;

import com.evlavik.dao.business.FormParamMapper;
import com.evlavik.dao.business.model.FormParam;
import com.evlavik.service.BaseServiceImpl;
import com.evlavik.service.business.FormParamService;
import org.springframework.stereotype.Service;

@Service
public class FormParamServiceImpl extends BaseServiceImpl<FormParamMapper, FormParam> implements FormParamService {
}
