package cn.garteno.xbg.bean;

import java.io.Serializable;

public class MyShits implements Serializable {
}
