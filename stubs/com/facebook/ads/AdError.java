// Stand-in for Facebook Audience Network's AdError: the (empty) error passed to AdListener.onError.
package com.facebook.ads;

public class AdError {
}
