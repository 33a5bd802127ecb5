// Stand-in for an obfuscated afinal class (afinal is not served by any registry) that
// com.valrinia.activity.SheZhiActivity only declares a field of and never calls: no members.
package net.tsz.afinal;

public class a {
}
