package com.evlavik.config;

import com.baomidou.mybatisplus.annotation.DbType;
import com.baomidou.mybatisplus.extension.plugins.MybatisPlusInterceptor;
import com.baomidou.mybatisplus.extension.plugins.inner.PaginationInnerInterceptor;
import com.evlavik.config.annotation.CloudRequiredPermission;
import com.evlavik.config.annotation.LoginNoRequired;
import com.evlavik.config.jwt.TokenStore;
import com.evlavik.core.constants.ResponseStatus;
import com.evlavik.core.exception.BusinessException;
import com.evlavik.core.model.LoginUserInfo;
import org.apache.shiro.authz.permission.WildcardPermission;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.web.method.HandlerMethod;
import org.springframework.web.servlet.HandlerInterceptor;
import org.springframework.web.servlet.config.annotation.InterceptorRegistry;
import org.springframework.web.servlet.config.annotation.WebMvcConfigurer;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import java.util.List;
import java.util.TimeZone;

/**
 * Web 与 MyBatis-Plus 设置；/cloudService/** 的登录与权限校验
 */
@Configuration
public class WebConfig implements WebMvcConfigurer {

    /**
     * Header name shared by ShiroConfig, PreventRepeatAspect and this interceptor.
     */
    public static final String TOKEN_HEADER = "dm_user_token";

    static {
        // 与 spring.jackson.time-zone 一致：数据库时间、按日计算与导出都按东八区
        TimeZone.setDefault(TimeZone.getTimeZone("GMT+8"));
    }

    @Autowired
    private TokenStore tokenStore;

    @Bean
    public MybatisPlusInterceptor mybatisPlusInterceptor() {
        MybatisPlusInterceptor interceptor = new MybatisPlusInterceptor();
        // Adds pagination with the MariaDB dialect, so paged queries get a limit clause and a
        // count.
        interceptor.addInnerInterceptor(new PaginationInnerInterceptor(DbType.MARIADB));
        return interceptor;
    }

    @Override
    public void addInterceptors(InterceptorRegistry registry) {
        registry.addInterceptor(new HandlerInterceptor() {
            @Override
            public boolean preHandle(HttpServletRequest request, HttpServletResponse response, Object handler) {
                // Handlers that are not controller methods, such as static resources, skip the
                // check.
                if (handler instanceof HandlerMethod) {
                    checkLogin((HandlerMethod) handler, request.getHeader(TOKEN_HEADER));
                }
                // Failures are reported by throwing, so the interceptor always returns true.
                return true;
            }
        }).addPathPatterns("/cloudService/**");
    }

    /** 方法上的权限优先于类上的 @LoginNoRequired */
    private void checkLogin(HandlerMethod method, String token) {
        CloudRequiredPermission permission = method.getMethodAnnotation(CloudRequiredPermission.class);
        // @LoginNoRequired on the method or its class skips all checks, but only when the method
        // has no CloudRequiredPermission. For example, a permission-annotated method in a
        // @LoginNoRequired controller still needs a valid token.
        if (permission == null && (method.hasMethodAnnotation(LoginNoRequired.class)
                || method.getBeanType().isAnnotationPresent(LoginNoRequired.class))) {
            return;
        }
        // A missing header reaches read as null and so ends in NOT_LOGIN.
        LoginUserInfo user = tokenStore.read(token);
        if (user == null) {
            throw new BusinessException(ResponseStatus.NOT_LOGIN);
        }
        // Without a permission annotation, any logged-in user passes.
        if (permission != null && !permitted(user.getPermissions(), permission.value())) {
            throw new BusinessException(ResponseStatus.NOT_ALLOWED);
        }
    }

    /** 与 Shiro 相同的通配规则，如 business:* 包含 business:category:create */
    public static boolean permitted(List<String> permissions, String required) {
        // A user whose stored permission list is null has no permissions at all.
        if (permissions == null) {
            return false;
        }
        WildcardPermission wanted = new WildcardPermission(required);
        // Each granted string must imply the required one. Trailing parts the granted string lacks
        // count as implied, so "business" and "business:*" both grant "business:category:create",
        // while "business:order" does not.
        return permissions.stream().anyMatch(p -> new WildcardPermission(p).implies(wanted));
    }
}
