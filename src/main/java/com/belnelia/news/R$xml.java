package com.belnelia.news;

public final class R$xml {

  /**
   * The only xml resource, so its entry index within type 0x10 is 0.
   */
  public static final int provider_paths = 0x7f100000;

  private R$xml() {}
}
