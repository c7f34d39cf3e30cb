// Stand-in for Facebook Audience Network's Ad: marks the ad object passed to AdListener.
package com.facebook.ads;

public interface Ad {
}
