package pelbezo.docview;

public interface INetDocmentView {
}
