/*
 * Wires Shiro for stateless token login. For every path, TokenFilter reads the dm_user_token
 * header and looks the user up through TokenStore; when a user is found, it logs the subject in
 * with a UserToken. TokenRealm accepts that token without checking credentials and takes
 * permissions from the LoginUserInfo itself. The advisor bean then enforces those permissions on
 * Shiro's authorization annotations. Sessions and remember-me are switched off, so each request
 * must carry its token again.
 */
package com.evlavik.config;

import com.evlavik.config.jwt.TokenStore;
import com.evlavik.core.model.LoginUserInfo;
import org.apache.shiro.SecurityUtils;
import org.apache.shiro.authc.AuthenticationInfo;
import org.apache.shiro.authc.AuthenticationToken;
import org.apache.shiro.authc.SimpleAuthenticationInfo;
import org.apache.shiro.authc.credential.AllowAllCredentialsMatcher;
import org.apache.shiro.authz.AuthorizationInfo;
import org.apache.shiro.authz.SimpleAuthorizationInfo;
import org.apache.shiro.mgt.DefaultSessionStorageEvaluator;
import org.apache.shiro.mgt.DefaultSubjectDAO;
import org.apache.shiro.mgt.SecurityManager;
import org.apache.shiro.realm.AuthorizingRealm;
import org.apache.shiro.spring.LifecycleBeanPostProcessor;
import org.apache.shiro.spring.security.interceptor.AuthorizationAttributeSourceAdvisor;
import org.apache.shiro.spring.web.ShiroFilterFactoryBean;
import org.apache.shiro.subject.PrincipalCollection;
import org.apache.shiro.web.servlet.AdviceFilter;
import org.apache.shiro.web.mgt.DefaultWebSecurityManager;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

import javax.servlet.Filter;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Shiro：每个请求凭 dm_user_token 登录（无状态），@RequiresPermissions 按用户权限校验；无令牌按匿名放行
 */
@Configuration
public class ShiroConfig {

    @Bean
    public SecurityManager securityManager() {
        DefaultWebSecurityManager manager = new DefaultWebSecurityManager(new TokenRealm());
        // No remember-me cookie is issued or read; identity comes only from the header token.
        manager.setRememberMeManager(null);
        // Turning off session storage stops Shiro from keeping the logged-in subject in an HTTP
        // session. The casts assume the default subject DAO and evaluator types.
        DefaultSubjectDAO subjectDAO = (DefaultSubjectDAO) manager.getSubjectDAO();
        ((DefaultSessionStorageEvaluator) subjectDAO.getSessionStorageEvaluator()).setSessionStorageEnabled(false);
        return manager;
    }

    @Bean
    public ShiroFilterFactoryBean shiroFilter(SecurityManager securityManager, TokenStore tokenStore) {
        ShiroFilterFactoryBean factory = new ShiroFilterFactoryBean();
        factory.setSecurityManager(securityManager);
        Map<String, Filter> filters = new LinkedHashMap<>();
        // The filter name "token" must match the value used in the chain definition below.
        filters.put("token", new TokenFilter(tokenStore));
        factory.setFilters(filters);
        factory.setFilterChainDefinitionMap(Collections.singletonMap("/**", "token"));
        return factory;
    }

    /**
     * Static so this bean post-processor can be registered before the configuration class's other
     * beans are created.
     */
    @Bean
    public static LifecycleBeanPostProcessor lifecycleBeanPostProcessor() {
        return new LifecycleBeanPostProcessor();
    }

    /**
     * Enables Shiro's authorization annotations on Spring beans, checked against the subject that
     * TokenFilter logged in.
     */
    @Bean
    public AuthorizationAttributeSourceAdvisor authorizationAttributeSourceAdvisor(SecurityManager securityManager) {
        AuthorizationAttributeSourceAdvisor advisor = new AuthorizationAttributeSourceAdvisor();
        advisor.setSecurityManager(securityManager);
        return advisor;
    }

    /**
     * Carries the already resolved user as principal and the raw token string as credentials.
     */
    static class UserToken implements AuthenticationToken {

        private final LoginUserInfo user;

        private final String token;

        UserToken(LoginUserInfo user, String token) {
            this.user = user;
            this.token = token;
        }

        @Override
        public Object getPrincipal() {
            return user;
        }

        @Override
        public Object getCredentials() {
            return token;
        }
    }

    static class TokenRealm extends AuthorizingRealm {

        TokenRealm() {
            // With AllowAllCredentialsMatcher, a UserToken always authenticates; the real check is
            // that TokenStore found a user for the token.
            setCredentialsMatcher(new AllowAllCredentialsMatcher());
        }

        @Override
        public boolean supports(AuthenticationToken token) {
            return token instanceof UserToken;
        }

        @Override
        protected AuthenticationInfo doGetAuthenticationInfo(AuthenticationToken token) {
            // Echoes the token's own principal and credentials back, so the LoginUserInfo becomes
            // the subject's primary principal.
            return new SimpleAuthenticationInfo(token.getPrincipal(), token.getCredentials(), getName());
        }

        @Override
        protected AuthorizationInfo doGetAuthorizationInfo(PrincipalCollection principals) {
            // Permissions are whatever list was stored with the token. A null list produces
            // authorization info with no permissions, so every permission check fails.
            LoginUserInfo user = (LoginUserInfo) principals.getPrimaryPrincipal();
            SimpleAuthorizationInfo info = new SimpleAuthorizationInfo();
            if (user.getPermissions() != null) {
                info.setStringPermissions(new HashSet<>(user.getPermissions()));
            }
            return info;
        }
    }

    /**
     * Runs before each request and never rejects one; denial is left to the annotations or the
     * WebConfig interceptor.
     */
    static class TokenFilter extends AdviceFilter {

        private final TokenStore tokenStore;

        TokenFilter(TokenStore tokenStore) {
            this.tokenStore = tokenStore;
        }

        @Override
        protected boolean preHandle(ServletRequest request, ServletResponse response) {
            String token = ((HttpServletRequest) request).getHeader(WebConfig.TOKEN_HEADER);
            // read returns null for a missing header or an unknown or expired key, and the request
            // then continues anonymously.
            LoginUserInfo user = tokenStore.read(token);
            if (user != null) {
                // Logging in on every request is needed because sessions are off and the subject
                // is not kept between requests.
                SecurityUtils.getSubject().login(new UserToken(user, token));
            }
            // Always continues the filter chain.
            return true;
        }
    }
}
