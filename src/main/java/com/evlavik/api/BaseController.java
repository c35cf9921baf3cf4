/*
 * Gives controllers shared helpers for finding the caller and reading input: the principal of the
 * current Shiro subject, a user looked up by token in the injected TokenStore, or an app user id
 * read from the current servlet request. It also parses comma-separated id strings.
 */
package com.evlavik.api;

import com.evlavik.config.jwt.TokenStore;
import com.evlavik.core.model.LoginUserInfo;

import java.util.ArrayList;
import java.util.List;
import javax.servlet.http.HttpServletRequest;

import org.apache.shiro.SecurityUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.context.request.RequestContextHolder;
import org.springframework.web.context.request.ServletRequestAttributes;

public class BaseController { private static final Logger log = LoggerFactory.getLogger(BaseController.class);
    /**
     * 获取登录用户信息
     * @return
     */
    protected LoginUserInfo getLoginUser() {
        // Casts whatever principal Shiro holds, so a principal of any other type throws
        // ClassCastException.
        return (LoginUserInfo) SecurityUtils.getSubject().getPrincipal();
    }
    /**
     * 获取当前请求
     * @return
     */
    public HttpServletRequest getRequest(){
        // Needs a thread bound to a Spring web request. On any other thread getRequestAttributes
        // returns null and this line throws.
        HttpServletRequest request = ((ServletRequestAttributes)RequestContextHolder.getRequestAttributes()).getRequest();
        return request;
    }

    /**
     * 获取 app端登录用户id
     * @return
     */
    protected Integer getMemberId() {
        return (Integer) getRequest().getAttribute("AppUserId");
    }

    @Autowired
    private TokenStore tokenStore;

    /**
     * 按 dm_user_token 获取登录用户信息，未登录为 null
     */
    protected LoginUserInfo getLoginUser(String token) {
        return tokenStore.read(token);
    }

    /**
     * 逗号分隔的主键
     */
    protected List<Integer> getIdList(String ids) {
        List<Integer> idList = new ArrayList<>();
        // For "3,5" this gives [3,5]. A blank or space-padded entry makes Integer.valueOf throw
        // NumberFormatException.
        for (String id : ids.split(",")) {
            idList.add(Integer.valueOf(id));
        }
        return idList;
    }

}
