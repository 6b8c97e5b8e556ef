/*
 * Holds only constants for classroom actions: each group has an action name string and, for some
 * actions, INFO key strings and VALUE int codes. Groups cover sms, documents, mic, camera, media,
 * notes, exams, quick tests, roll calls, votes, races, praise, random picks, chat denial,
 * questions, marks, hand raising and verification. Nothing here decides behavior; the values only
 * matter by equality.
 */
package pelbezo.imeeting;

/**
 * Several INFO keys share one string across actions: "id" for exam, quick test, race and random,
 * "uid" for race, random and chat deny, "idindex" for question and roll call, "type" for quick
 * test and mark, so a key is unambiguous only together with its action name.
 */
public class VPActionDef {
	/////////////////////Common/////////////////////////
	public static final String VP_ACTION_COMMON_INFO_REAL_ROLE = "realrole";
	/**
	 * Common info keys, placed before any action group rather than tied to one action name.
	 */
	public static final String VP_ACTION_COMMON_INFO_REAL_WEBID = "realwebid";
	///////////////////SendSmsAction////////////////////
	public static final String VP_ACTION_SEND_OFFLINE_SMS = "vpsmso";
	public static final String VP_ACTION_SEND_NOTARRIVE_SMS = "vpsmsn";
	public static final String VP_ACTION_SEND_SMS_INFO_COUNT = "num";
	/**
	 * Result codes start at 1, so 0 is neither failed nor success.
	 */
	public static final int VP_ACTION_SEND_SMS_VALUE_FAILED = 1;
	public static final int VP_ACTION_SEND_SMS_VALUE_SUCCESS = 2;
	/////////////////////Doc Action///////////////////////
	public static final String VP_ACTION_DOC = "vpdoc";
	/**
	 * Numbered variants are separate strings, so an equality check on the base name does not match
	 * them.
	 */
	public static final String VP_ACTION_DOC2 = "vpdoc2";
	/////////////////////Mic Action///////////////////////
	public static final String VP_ACTION_MIC = "vpmic";
	public static final String VP_ACTION_MIC2 = "vpmic2";
	/////////////////////Camera Action////////////////////
	public static final String VP_ACTION_CARMERA = "vpcam";
	public static final String VP_ACTION_CARMERA2 = "vpcam2";
	public static final String VP_ACTION_CARMERA3 = "vpcam3";
	/////////////////////Media Action/////////////////////
	public static final String VP_ACTION_MEDIA = "vpmed";
	public static final String VP_ACTION_MEDIA_INFO_FILENAME = "fname";
	/////////////////////Note Action////////////
	public static final String VP_ACTION_NOTE = "vpnte";
	/**
	 * Only an open code is defined for notes.
	 */
	public static final int VP_ACTION_NOTE_VALUE_OPEN = 1;
	/////////////////////NetDisk Action///////////
	public static final String VP_ACTION_NETDISK = "vpdsk";
	/////////////////////Exam Action//////////////////////
	public static final String VP_ACTION_EXAM = "vpexm";
	/**
	 * Exam codes are 0 start and 1 end; quick test reuses the same 0 and 1, so a code means
	 * something only with its action name.
	 */
	public static final int VP_ACTION_EXAM_VALUE_START = 0;
	public static final int VP_ACTION_EXAM_VALUE_END = 1;
	public static final String VP_ACTION_EXAM_INFO_GUID = "id";
	/////////////////////Exam Result Action///////////////
	public static final String VP_ACTION_EXAM_RES = "vpexmr";
	/////////////////////QuickTest Action/////////////////
	public static final String VP_ACTION_QUICKTEST = "vpqts";
	/**
	 * Quick test adds code 2 for the standard answer, which has its own stdanswer key beside
	 * answer, id, selnum and type.
	 */
	public static final int VP_ACTION_QUICKTEST_VALUE_START = 0;
	public static final int VP_ACTION_QUICKTEST_VALUE_END = 1;
	public static final int VP_ACTION_QUICKTEST_VALUE_STDANSWER = 2;
	public static final String VP_ACTION_QUICKTEST_INFO_STDANSWER = "stdanswer";
	public static final String VP_ACTION_QUICKTEST_INFO_ANSWER = "answer";
	public static final String VP_ACTION_QUICKTEST_INFO_ID = "id";
	public static final String VP_ACTION_QUICKTEST_INFO_SELNUM = "selnum";
	public static final String VP_ACTION_QUICKTEST_INFO_TYPE = "type";
	/////////////////////QuickTest Result Action///////////
	public static final String VP_ACTION_QUICKTEST_RES = "vpqtsr";		
	/////////////////////Rollcall Result Action///////////
	public static final String VP_ACTION_ROLLCALL_RES = "vprclr";
	/**
	 * Roll call result codes are 0 ok and 1 timeout; the roll call action itself is further down
	 * with its index and end time keys.
	 */
	public static final int VP_ACTION_ROLLCALL_VALUE_OK = 0;
	public static final int VP_ACTION_ROLLCALL_VALUE_TIMEOUT = 1;
	/////////////////////Join Meeting Action///////////////////////
	public static final String VP_PSVR_JOIN_MEETING = "psvrjm";
	/////////////////////Vote Action///////////////////////////
	public static final String VP_ACTION_VOTE = "vpvte";
	/**
	 * Vote has a name and a result name only, with no keys or codes.
	 */
	public static final String VP_ACTION_VOTE_RES = "vpvter";
	/////////////////////Race Action/////////////////////////
	public static final String VP_ACTION_RACE = "vprace";
	public static final String VP_ACTION_RACE2 = "vprace2";
	public static final String VP_ACTION_RACE_INFO_GUID = "id";
	/**
	 * Race uses p1endtime as its end time key, a different string from roll call's endtime.
	 */
	public static final String VP_ACTION_RACE_INFO_ENDTIME = "p1endtime";
	public static final String VP_ACTION_RACE_INFO_WEBID = "uid";
	/**
	 * Race codes run 0 to 3 from start to end, with one place and to top between.
	 */
	public static final int VP_ACTION_RACE_VALUE_START = 0;
	public static final int VP_ACTION_RACE_VALUE_ONEPLACE = 1;
	public static final int VP_ACTION_RACE_VALUE_TOTOP = 2;
	public static final int VP_ACTION_RACE_VALUE_END = 3;
	/////////////////////////Praise Action/////////////////////////
	public static final String VP_ACTION_PRAISE = "vpprs";
	public static final String VP_ACTION_PRAISE2 = "vpprs2";
	/////////////////////////Praise Action2////////////////////////
	public static final String VP_ACTION_PRAISE_RACE = "vpprsrace";
	/**
	 * Praise variants split by race and random, each with a numbered second form.
	 */
	public static final String VP_ACTION_PRAISE_RANDOM = "vpprsrand";
	public static final String VP_ACTION_PRAISE2_RACE = "vpprsrace2";
	public static final String VP_ACTION_PRAISE2_RANDOM = "vpprsrand2";
	/////////////////////////Random Action/////////////////////////
	public static final String VP_ACTION_RANDOM = "vprand";
	public static final String VP_ACTION_RANDOM2 = "vprand2";
	public static final String VP_ACTION_RANDOM_INFO_GUID = "id";
	public static final String VP_ACTION_RANDOM_INFO_WEBID = "uid";
	/**
	 * Random codes are 0 start, 1 selected and 2 end.
	 */
	public static final int VP_ACTION_RANDOM_VALUE_START = 0;
	public static final int VP_ACTION_RANDOM_VALUE_SELECTED = 1;
	public static final int VP_ACTION_RANDOM_VALUE_END = 2;
	/////////////////////////UnSay(chat deny) Action///////////////
	public static final String VP_ACTION_CHAT_DENY = "vpchtd";
	public static final String VP_ACTION_CHAT_DENY2 = "vpchtd2";
	/**
	 * Chat deny codes come in allow/deny pairs for public (1, 2), private (3, 4) and all chat (5,
	 * 6): odd codes allow, even codes deny.
	 */
	public static final int VP_ACTION_CHAT_DENY_VALUE_ALLOWPUB = 1;
	public static final int VP_ACTION_CHAT_DENY_VALUE_DENYPUB = 2;
	public static final int VP_ACTION_CHAT_DENY_VALUE_ALLOWPRIV = 3;
	public static final int VP_ACTION_CHAT_DENY_VALUE_DENYPRIV = 4;
	public static final int VP_ACTION_CHAT_DENY_VALUE_ALLOWCHAT = 5;
	public static final int VP_ACTION_CHAT_DENY_VALUE_DENYCHAT = 6;
	/**
	 * User key for chat deny; it shares the uid string with race and random.
	 */
	public static final String VP_ACTION_CHAT_DENY_INFO_USERID = "uid";
	//////////////////////////Chat Action/////////////////////////
	public static final String VP_ACTION_CHAT = "vpcht";
	//////////////////////////Ask Question Action//////////////////
	public static final String VP_ACTION_ASKQUESTION = "vpask";
	public static final String VP_ACTION_ASKQUESTION2 = "vpask2";
	/**
	 * Question codes 0 to 2: start answer, end answer, text answer.
	 */
	public static final int VP_ACTION_ASKQUESTION_VALUE_STARTANSWER = 0;
	public static final int VP_ACTION_ASKQUESTION_VALUE_ENDANSWER = 1;
	public static final int VP_ACTION_ASKQUESTION_VALUE_TEXTANSWER = 2;
	//Info for start answer/////
	public static final String VP_ACTION_ASKQUESTION_INFO_ASKERID = "askerwebid";
	/**
	 * Keys used with start answer: asker and answerer ids plus an index that shares idindex with
	 * roll call.
	 */
	public static final String VP_ACTION_ASKQUESTION_INFO_ANSWERERID ="answererwebid";
	public static final String VP_ACTION_ASKQUESTION_INFO_INDEX = "idindex";
	/////////////////////////Ask Question Answer//////////////////
	public static final String VP_ACTION_ASKQUESTION_ANSWER = "vpaska";
	/////////////////////////Ask Question Selected//////////////////
	public static final String VP_ACTION_ASKQUESTION_SELECTED = "vpasks";
	/////////////////////////Mark Action////////////////////////////
	public static final String VP_ACTION_MARK = "vpmark";
	/**
	 * Mark keys type, txt and cost; type is also the quick test type key.
	 */
	public static final String VP_ACTION_MARK_INFO_TYPE = "type";
	public static final String VP_ACTION_MARK_INFO_TXT = "txt";
	public static final String VP_ACTION_MARK_INFO_COST = "cost";
	/**
	 * Mark codes start at 1: open, cancel, do mark.
	 */
	public static final int VP_ACTION_MARK_VALUE_OPEN = 1;
	public static final int VP_ACTION_MARK_VALUE_CANCEL = 2;
	public static final int VP_ACTION_MARK_VALUE_DOMARK = 3;	
	//////////////////////////Raise Hands Action//////////////////
	public static final String VP_ACTION_HANDSUP = "vphds";
	//////////////////////////RollCall Action////////////////////
	public static final String VP_ACTION_ROLLCALL = "vprcl";
	public static final String VP_ACTION_ROLLCALL_INFO_INDEX = "idindex";
	public static final String VP_ACTION_ROLLCALL_INFO_ENDTIME = "endtime";	
	/////////////////////////VerifyChatText////////////////////////
	public static final String VP_ACTION_VERIFY_CHAT_TEXT = "verifyct";
	/**
	 * Verify keys for chat text content and the web chat user; the other verify actions below
	 * define only names.
	 */
	public static final String VP_ACTION_VERIFY_INFO_SOURCE_TEXT_CONTENT = "content";
	public static final String VP_ACTION_VERIFY_INFO_WEBCHAT_USERID = "wchatuid";
	/////////////////////////VerifyChatPicture////////////////////////
	public static final String VP_ACTION_VERIFY_CHAT_PICTURE = "verifycp";
	/////////////////////////VerifyQuestionText////////////////////////
	public static final String VP_ACTION_VERIFY_QUESTION_TEXT = "verifyqt";
	/////////////////////////VerifyQuestionTextAnswer/////////////////
	public static final String VP_ACTION_VERIFY_QUESTION_TEXTANSWER = "verifyqat";
	/////////////////////////VerifyVideo////////////////////////
	public static final String VP_ACTION_VERIFY_VIDEO = "verifyvideo";
	//////////////////////////Donglemei//////////////////////
	public static final String VP_ACTION_DONGLEMEI = "vpdlm";
	/**
	 * Like the exam, quick test, roll call and vote result names, this is its action string with
	 * an r appended.
	 */
	public static final String VP_ACTION_DONGLEMEI_RES = "vpdlmr";
	/////////////////////////Attack Action//////////////////////
	public static final String VP_ACTION_ATTACK = "attack";
}
