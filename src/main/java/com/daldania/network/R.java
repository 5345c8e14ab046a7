package com.daldania.network;

final public class R {

  private R() {
  }
}
