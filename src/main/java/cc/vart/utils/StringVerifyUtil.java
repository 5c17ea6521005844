package cc.vart.utils;

import android.net.Uri;

import cc.vart.utils.sandy.LogUtil;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Static checks for user-entered strings; each one returns false for null input rather than
 * throwing.
 */
public class StringVerifyUtil {
	
	final static String regEx = "`~!@#$%^&*()+=|{}':;',\\[\\].<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？";
	/**
	 * 密码效验
	 * @param s			原始密码
	 * @return			{@code true}, 符合规范; {@code false}, 不符合密码规范; 原始密码为null，return false
	 */
	public static boolean isPassword(String s){
		if (s != null) {
			// The pattern requires letters, digits and listed symbols together, and allows no
			// other characters.
			return match("^^(?![a-zA-z]+$)(?!\\d+$)(?![!@#$%^&*_-]+$)(?![a-zA-z\\d]+$)(?![a-zA-z!@#$%^&*_-]+$)(?![\\d!@#$%^&*_-]+$)[a-zA-Z\\d!@#$%^&*_-]+$", s);
		}
		else {
			return false;
		}
	}
    /**
     * 含有6位以上字母、数字、特殊字符三者组合验证
	 * @param password	原始密码
     * @return
     */
    public static boolean passwordPolicy(String password){
    	return passwordPolicy(password, 6);
    }
    
    /**
     * 含有len位以上字母、数字、特殊字符三者组合验证
	 * @param password	原始密码
	 * @param len		密码最小长度
     * @return
     */
    public static boolean passwordPolicy(String password, int len){
    	if (null == password) {
			return false;
		}
        // Length is counted in UTF-16 chars, so a character outside the BMP counts as two.
        if(password.length() < len) return false;  
        boolean containDigit = false;//是否包含数字  
        boolean containLetter = false;//是否包含字母
        boolean containSpecial = false;//是否包含特殊字符
        for(int j=0;j<password.length();j++){  
        	String temp = String.valueOf(password.charAt(j));
            if(Character.isDigit(password.charAt(j))) {
            	containDigit = true;  
            }  
            if(Character.isLetter(password.charAt(j))) {
            	containLetter =true;  
            }
            // A character counts as special only if it appears in regEx; an underscore or a space
            // counts as none of the three classes.
            if(regEx.contains(temp)){
            	containSpecial = true;
            }
        }  
        // All three classes are required, e.g. "abc123!" passes with len 6, while "abcdef1" fails
        // because it has no special character.
        if(!(containDigit && containLetter && containSpecial)) {
        	return false;  
        }
        else{
        	return true;}
    }  
	
	/**
	 * 电子邮件效验
	 * @param s			原始电子邮件
	 * @return			{@code true}, 符合规范; {@code false}, 不符合邮箱规范; 原始电子邮件为null，return false
	 */
	public static boolean isEmail(String s){
		if (s != null) {
			return match("^[_a-z0-9-]+(\\.[_a-z0-9-]+)*@[a-z0-9-]+(\\.[a-z0-9-]+)*$", s);
		}else{
			return false;
		}
	}
	
	/**
	 * 手机号码效验(只判断手机号码的长度是否为11位)
	 * @param s			原始手机号码
	 * @return			{@code true}, 符合规范; {@code false}, 不符合手机号码规范; 原始手机号码为null，return false
	 */
	public static boolean isPhoneNo(String s){
		// Only the length is checked, so any 11 characters pass, letters included.
		if (s != null && s.length() == 11) {
			return true;
		}else {
			return false;
		}
	}

	/**
	 * 固定电话效验
	 * @param s			原始的固定电话号码
	 * @return			{@code true}, 符合规范; {@code false}, 不符合固定电话规范; 原始固定电话号码为null，return false
	 */
	public static boolean isTelePhoneNo(String s){
		if (s != null) {
			// The whole group is optional, but match() rejects "" first, so an empty number still
			// returns false.
			return match("^(([0\\+]\\d{2,4}-)?\\d{7,8})?$", s);
		}else{
			return false;
		}
	}
	
	/**
	 * 网址效验
	 * @param s			原始网址
	 * @return			{@code true}, 符合规范; {@code false}, 不符合网址规范; 原始网址为null，return false
	 */
	public static boolean isNetpage(String s){
		if (s != null) {
			// matches() needs the whole string to fit, so a path or a query after the host makes
			// it fail.
			return match("http://(([a-zA-z0-9]|-){1,}\\.){1,}[a-zA-z0-9]{1,}-*", s);
		}else{
			return false;
		}
	}
	
	/**
	 * 判断关键词的字符组成。
	 * 0 关键词为null或不属于以下情况
	 *  1 全中文
	 *  2 全数字
	 *  3 不含中文和数字
	 *  4 中文与其他非数字字符混合
	 *  5 中文数字混合
	 * @param keyword
	 * 			关键词
	 * @return
	 */
	public static int isAllChinese(String keyword) {
		int key = 0;
		if (keyword != null) {
			int mark_chinese = 0;
			int mark_number = 0;
			int mark_other = 0;
			
			for (int i = 0; i < keyword.length(); i++) {
				String word = keyword.substring(i, i + 1);
				if (word.matches("[一-龥]")) {// 中文
					mark_other = mark_other + 2;// 中文占两个空间
					mark_chinese = mark_chinese + 1;
				}else if (word.matches("\\d+")) {// 数字
					mark_number = mark_number + 1;
					mark_other = mark_other + 1;
				}else {
					mark_other = mark_other + 1;
				}
			}
			
			// The checks run in order and later ones overwrite key; for a mix of Chinese and
			// digits, 5 wins over 4.
			if (keyword.length() == mark_chinese) {// 字符串全部为中文
				key = 1;
			}
			if(keyword.length() == mark_number){
				key = 2;
			}
			// An empty keyword also ends up as 3, since both counters stay at zero.
			if(mark_chinese == 0 && mark_number == 0){
				key = 3;
			}
			// mark_other goes above the length only when at least one Chinese character is
			// present, e.g. "中a" gives mark_other 3 against a length of 2.
			if(keyword.length() < mark_other && mark_chinese < keyword.length() && mark_number == 0){
				key = 4;
			}
			if(mark_chinese > 0 && mark_number > 0){
				key = 5;
			}
		}
		return key;
	}

	private static boolean match(final String reg, final String s) {
		// Null or empty input never matches, whatever the pattern.
		if (s!=null && !s.equals("")) {
			Pattern r = Pattern.compile(reg);
			Matcher m = r.matcher(s);
			return m.matches();
		}else{
			return false;
		}
		
	}

	/**
	 * URL编码
	 */
	public static String toURLEncoded(String url) {
		if (url == null || url.equals("")) {
			LogUtil.i("toURLEncoded error:" + url);
			return "";
		}
		try {
			// getBytes() uses the platform default charset and the bytes are decoded again as
			// UTF-8 before encoding.
			url = new String(url.getBytes(), "UTF-8");
			url = Uri.encode(url);
			return url;
		} catch (Exception e) {
			LogUtil.i("toURLEncoded error:" + url + e);
		}
		// Reached only after an exception, so the caller gets "" on failure as well as on empty
		// input.
		return "";
	}

	/**
	 * URL解码
	 */
	public static String toURLDecoded(String url) {
		if (url == null || url.equals("")) {
			LogUtil.i("toURLDecoded error:" + url);
			return "";
		}
		try {
			url = new String(url.getBytes(), "UTF-8");
			url = Uri.decode(url);
			return url;
		} catch (Exception e) {
			LogUtil.i("toURLDecoded error:" + url + e);
		}
		// Failures and empty input both return "", so the caller cannot tell them apart.
		return "";
	}
}
