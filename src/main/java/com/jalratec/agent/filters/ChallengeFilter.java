package com.jalratec.agent.filters;

import java.io.IOException;
import java.io.PrintWriter;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletResponse;

/**
 * Servlet filter that answers every request it is mapped to with a fixed HTML challenge page in
 * place of application content. It keeps no per-request state, so one instance can serve
 * concurrent requests.
 */
public class ChallengeFilter implements Filter {
    /**
     * The page is self-contained, with inline styles and the logo embedded as a data URI, so it
     * renders without further requests.
     */
    private final String CHALLENGE_PAGE =
            "<!DOCTYPE html>"+
                    "<html lang=\"en\">"+
                    "<head>"+
                    "<meta charset=\"UTF-8\">"+
                    "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0\">"+
                    "<meta http-equiv=\"X-UA-Compatible\" content=\"ie=edge\">"+
                    "<title>JalraTec has blocked your request</title><style>"+
                    "html,body,div,span,h1,a"+
                    "{margin:0;padding:0;border:0;font-size:100%;font:inherit;vertical-align:baseline}"+
                    "body"+
                    "{background:#f7f8fb;display:-webkit-box;display:-ms-flexbox;display:flex;-webkit-box-pack:center;-ms-flex-pack:center;justify-content:center;-webkit-box-align:center;-ms-flex-align:center;align-items:center;-ms-flex-line-pack:center;align-content:center;width:100%;min-height:100vh;line-height:1}"+
                    "svg,h1,p{display:block}"+
                    "svg{margin:0 auto 4vh}"+
                    "h1{font-family:'Proxima Nova',sans-serif;font-weight:300;font-size:34px;color:#f91e1e;line-height:normal}"+
                    "p{font-size:18px;line-height:normal;color:#9ea1aa;font-family:sans-serif;font-weight:300}"+
                    ".flex{text-align:center}"+
                    "</style></head>"+
                    "<body><div class=\"flex\"><svg xmlns=\"http://www.w3.org/2000/svg\" xmlns:xlink=\"http://www.w3.org/1999/xlink\" width=\"250pt\" height=\"250pt\" viewBox=\"0 0 250 250\" version=\"1.1\">"+
                    " <defs>"+
                    " <image id=\"image5\" width=\"1179\" height=\"1179\" xlink:href=\"data:image/png;base64,"+
                    "iVBORw0KGgoAAAANSUhEUgAABJsAAASbCAYAAAAx974dAAAABmJLR0QA/wD/AP+gvaeTAAAgAElEQVR4nOzde7Dnd13f8ff3d85ZSMiMAQn3KAO1RYESBQenVUlTdJyQ3XM2unhBEW1pMVq0tlNtp39QpyNhKp1WLRM7HRosZWpXY5IVbAURZbRyTxuLjIoNFxGkIpZIzF7Ot3+wv2Qv5/K7fL/fz+3x+DMzmX39s+fsPvf9+Z0IAAAAABhIl3oAAADDe/2/6m+YdfHq3SNx0/e+svt06j0AQDvEJgCAypwPTb8UEVdExO/sHokbBCcAYCpiEwBARS4JTXOCEwAwGbEJAKAS+4SmOcEJAJiE2AQAUIFDQtOc4AQAjE5sAgAo3IKhaU5wAgBGJTYBABRsydA0JzgBAKMRmwAACrViaJoTnACAUYhNAAAFWjM0zQlOAMDgxCYAgMIMFJrmBCcAYFBiEwBAQQYOTXOCEwAwGLEJAKAQI4WmOcEJABiE2AQAUICRQ9Oc4AQArE1sAgDI3EShaU5wAgDWIjYBAGRs4tA0JzgBACsTmwAAMpUoNM0JTgDASsQmAIAMJQ5Nc4ITALA0sQkAIDOZhKY5wQkAWIrYBACQkcxC05zgBAAsTGwCAMhEpqFpTnACABYiNgEAZCDz0DQnOAEAh5qlHgAA0LrbX9sfm3Xxlsg7NEVEPGt2Ot7++p/sr0k9BADIl8smAICEbn9tfyz6+PmI2Eq9ZQkunACAfYlNAACJFBqa5gQnAGBPYhMAQAKFh6Y5wQkAuIzYBAAwsUpC05zgBABcRGwCAJhQZaFpTnACAB4iNgEATKTS0DQnOAEAESE2AQBMovLQNCc4AQBiEwDA2BoJTXOCEwA0TmwCABhRY6FpTnACgIaJTQAAI2k0NM0JTgDQKLEJAGAEjYemOcEJABokNgEADExouojgBACNEZsAAAYkNO1JcAKAhohNAAADEZoOJDgBQCPEJgCAAQhNCxGcAKABYhMAwJqEpqUITgBQObEJAGANQtNKBCcAqJjYBACwIqFpLYITAFRKbAIAWIHQNAjBCQAqJDYBACxJaBqU4AQAlRGbAACWIDSNQnACgIqITQAACxKaRiU4AUAlxCYAgAUITZMQnACgAmITAMAhhKZJCU4AUDixCQDgAEJTEoITABRMbAIA2IfQlJTgBACFEpsAAPYgNGVBcAKAAolNAACXEJqyIjgBQGHEJgCACwhNWRKcAKAgYhMAwHlCU9YEJwAohNgEABBCUyEEJwAogNgEADRPaCqK4AQAmRObAICmCU1FEpwAIGNiEwDQLKGpaIITAGRKbAIAmiQ0VUFwAoAMiU0AQHOEpqoITgCQGbEJAGiK0FQlwQkAMiI2AQDNEJqqJjgBQCbEJgCgCUJTEwQnAMiA2AQAVE9oaorgBACJiU0AQNWEpiYJTgCQkNgEAFRLaGqa4AQAiYhNEDIJt2WxSzlBfCJRQfZhygEfuTuNuAyEgD1LYQUugMANrNBEO4gpsAFQYshMgBXfgtVuyH0J7GFm+SAzr/7HnPAxxlFNMKd0GaWfudOzLLr1hnbntu7U0Yjc0k9AAAAABJRU5ErkJggg=="+
                    "\"/> </defs>"+
                    " <g id=\"surface2\">"+
                    " <use xlink:href=\"#image5\" transform=\"matrix(0.212044,0,0,0.212044,0,0)\"/>"+
                    " </g> </svg><h1>Aw Snap! We need to verify that you are human! </h1><p>Completing CAPTCHA proves you are a human and gives you access to the application</p></div></body></html>";

    /**
     * Nothing to configure, because the page is a constant.
     */
    public void init(FilterConfig filterConfig) {
    }

    public void doFilter(ServletRequest servletRequest, ServletResponse servletResponse, FilterChain filterChain)
        throws IOException, ServletException {
        // Assumes an HTTP container; any other response type throws ClassCastException here.
        HttpServletResponse httpRes = (HttpServletResponse) servletResponse;
        // A 200 status makes the browser render the page body as a normal response.
        httpRes.setStatus(HttpServletResponse.SC_OK);
        // Headers must be added before the body is written, because a committed response ignores
        // later header changes.
        httpRes.addHeader("sn_finished", "true");
        // Set before getWriter, since the writer's character encoding is fixed once it is
        // obtained.
        servletResponse.setContentType("text/html");
        PrintWriter out = servletResponse.getWriter();
        out.println(CHALLENGE_PAGE);
        out.close();
    }

    /**
     * No resources to release.
     */
    public void destroy() {
    }
}
