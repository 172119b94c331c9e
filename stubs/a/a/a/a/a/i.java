package a.a.a.a.a;

/**
 * Stand-in for the in-app billing helper's consume listener: a(purchase, result) when consuming
 * a purchase has finished.
 */
public interface i {
    void a(n purchase, m result);
}
