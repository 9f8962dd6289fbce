/*
 * Wraps each model's fromDto or toDto conversion in a java.util.function.Function, so Java code
 * can pass it to a stream's map. Every class only delegates and keeps no state. Validation errors,
 * corrections, layout blocks, layout fields, cart products and vouchers convert in both
 * directions; payments convert only from their DTO.
 */
package haf

import de.rendavia.mticket.gson.adapter.CorrectionDeserializer
import de.rendavia.mticket.model.cartprice.CartProduct
import de.rendavia.mticket.model.cartprice.Voucher
import de.rendavia.mticket.model.payment.Payment
import de.rendavia.mticket.model.price.Correction
import de.rendavia.mticket.model.price.ValidationError
import de.rendavia.mticket.model.product.BaseLayoutBlock
import de.rendavia.mticket.model.product.BaseLayoutField
import java.util.function.Function

/* Converters between the mobile service's DTOs and the shop's models, for Java streams. */

class ValidationErrorFromDto : Function<ValidationErrorDto, ValidationError> {
    override fun apply(dto: ValidationErrorDto): ValidationError = ValidationError.fromDto(dto)
}

class ValidationErrorToDto : Function<ValidationError, ValidationErrorDto> {
    override fun apply(error: ValidationError): ValidationErrorDto = error.toDto()
}

class CorrectionFromDto : Function<CorrectionDto, Correction> {
    /**
     * Unlike the other converters from DTO, this one calls CorrectionDeserializer instead of a
     * method on the model.
     */
    override fun apply(dto: CorrectionDto): Correction = CorrectionDeserializer.fromDto(dto)
}

class CorrectionToDto : Function<Correction, CorrectionDto> {
    override fun apply(correction: Correction): CorrectionDto = correction.toDto()
}

class BaseLayoutBlockFromDto : Function<BaseLayoutBlockDto, BaseLayoutBlock> {
    override fun apply(dto: BaseLayoutBlockDto): BaseLayoutBlock = BaseLayoutBlock.fromDto(dto)
}

class BaseLayoutBlockToDto : Function<BaseLayoutBlock, BaseLayoutBlockDto> {
    override fun apply(block: BaseLayoutBlock): BaseLayoutBlockDto = block.toDto()
}

/**
 * A layout field's DTO type is FieldDto; the reverse converter returns the same type.
 */
class BaseLayoutFieldFromDto : Function<FieldDto, BaseLayoutField> {
    override fun apply(dto: FieldDto): BaseLayoutField = BaseLayoutField.fromDto(dto)
}

class BaseLayoutFieldToDto : Function<BaseLayoutField, FieldDto> {
    override fun apply(field: BaseLayoutField): FieldDto = field.toDto()
}

class CartProductFromDto : Function<CartProductDto, CartProduct> {
    override fun apply(dto: CartProductDto): CartProduct = CartProduct.fromDto(dto)
}

class CartProductToDto : Function<CartProduct, CartProductDto> {
    override fun apply(product: CartProduct): CartProductDto = product.toDto()
}

class VoucherFromDto : Function<VoucherDto, Voucher> {
    override fun apply(dto: VoucherDto): Voucher = Voucher.fromDto(dto)
}

class VoucherToDto : Function<Voucher, VoucherDto> {
    override fun apply(voucher: Voucher): VoucherDto = voucher.toDto()
}

/**
 * Turns each payment method of a priced cart's answer into the shop's Payment model.
 */
class PaymentFromDto : Function<PaymentDto, Payment> {
    override fun apply(dto: PaymentDto): Payment = Payment.fromDto(dto)
}
