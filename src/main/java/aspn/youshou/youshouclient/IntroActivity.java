package aspn.youshou.youshouclient;

public class IntroActivity {}
