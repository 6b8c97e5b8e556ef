package pelbezo.chat;

public class ChatMgr {
}
