package a.a.a.a.a;

/**
 * Stand-in for the in-app billing helper's setup listener: a(result) when setup has finished.
 */
public interface l {
    void a(m result);
}
