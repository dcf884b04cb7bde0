package com.rentavan.melo.data.bean.bqmm;

import java.io.Serializable;

/** The BQMM (Dongtu) animated sticker that a chat message carries; kept as a whole in its attachment. */
public class BQMMContent implements Serializable {
}
