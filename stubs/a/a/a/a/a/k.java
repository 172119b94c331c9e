package a.a.a.a.a;

/**
 * Stand-in for the in-app billing helper's purchase listener: a(result, purchase) when a purchase
 * flow has finished; purchase is null unless something was bought.
 */
public interface k {
    void a(m result, n purchase);
}
