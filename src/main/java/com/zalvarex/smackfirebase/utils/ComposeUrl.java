/*
 * Builds a form-style query string from three parameters named dest, from and body, joined with
 * '&'. The from and body values are URL-encoded as UTF-8, and dest is inserted as given.
 */
package com.zalvarex.smackfirebase.utils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class ComposeUrl {

    public static String compose(String destination, String from, String body) {
        final String STOP="&";	// seperator character
        final String EQUALS="=";	// equals character
        StringBuilder sb = new StringBuilder();
        try {
            Map<String,String> params = new HashMap<>();
            params.put("dest", destination);
            params.put("from", URLEncoder.encode(from, "UTF-8"));
            // URLEncoder turns a space into '+', so a body of "hi there" becomes body=hi+there.
            params.put("body", URLEncoder.encode(body, "UTF-8"));
            String key;
            int count=0;
            // HashMap iteration order is not defined, so the order of the three pairs is not
            // fixed.
            for(Iterator<String> it=params.keySet().iterator(); it.hasNext();){
                key=it.next();
                // The '&' goes only between pairs, so the result has no leading or trailing
                // separator.
                if(count!=0) sb.append(STOP);
                sb.append(key);
                sb.append(EQUALS);
                sb.append(params.get(key));
                count++;
            }
        }
        catch(UnsupportedEncodingException e){ e.printStackTrace(); }
        return sb.toString();
    }

}
