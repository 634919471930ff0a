package com.solvitia.doctor.common.http;

/**
 * 
 * 线程状态
 * 
 */
public class ThreadState {

	// 类别信息：

	/** 首页登录标识 **/
	public static final int LOGIN = 17;
	/** 密码取回短信验证码标识 **/
	public static final int FSYZM = 18;
	/** 注册用户标识 **/
	public static final int ZCXYH = 19;
	/** 判断用户是否存在标识 **/
	public static final int PDYHSFCZ = 20;
	/** 验证码验证标识 **/
	public static final int YZYZM = 23;
	/** 密码修改密码标识 **/
	public static final int WJMMXG = 21;
	/** 注册用户是否存在标识 **/
	public static final int ZCYHSFCZ = 22;
	/** 反馈任务标识 **/
	public static final int FEEDBACK_TASKTYPE = 197;
	/** 检查更新标识 **/
	public static final int TYPE_CHECK_UPDATE = 220;
	// 一些变量参数信息

	// 用户名
	public static String username = "";

	// 平台信息
	public static String pid = "";

}
