// Stand-in for Tapjoy's action request (an offerwall SDK, not rebuilt here): only a type in the placement
// listener's purchase and reward requests, which this stand-in never makes.
package com.tapjoy;

public interface TJActionRequest {
}
