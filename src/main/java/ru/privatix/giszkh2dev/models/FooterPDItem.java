package ru.privatix.giszkh2dev.models;

/**
 * Подвал для блока документов
 * */
public final class FooterPDItem extends PaymentDocumentsItem {

    /**
     * Private, so INSTANCE is the only footer and == comparison is enough.
     */
    private FooterPDItem() {
        super(Type.FOOTER, null);
    }

    /**
     * Единственный экземпляр класса
     * */
    public static final FooterPDItem INSTANCE = new FooterPDItem();
}
