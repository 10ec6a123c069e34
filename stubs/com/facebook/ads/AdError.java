// Stand-in for the Facebook Audience Network class AdError: the error a load answers with here
// (there is no ad network).
package com.facebook.ads;

public class AdError {
}
